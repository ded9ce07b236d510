package unnamed;

/**
 * What holds an entry whose images are loaded.
 */
public interface Host {

	/** The entry. */
	EntryCleaner getContext();
}

package unnamed;

/**
 * Where files of a kind come from (a file format is one).
 */
public interface Source {

	/** The default source: local files. */
	Source DEFAULT = new Source() {
	};
}

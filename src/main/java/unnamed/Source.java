package unnamed;

/**
 * Where files of a kind come from (a file format is one).
 */
public interface Source {

	/** The default source: local files. */
	Source DEFAULT = new Source() {
	};

	/** Whether the files are on this machine. */
	default boolean isLocal() {
		return true;
	}

	/** Where the files are kept. */
	default StorageKind getLocation() {
		return StorageKind.LOCAL;
	}
}

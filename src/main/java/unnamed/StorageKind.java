package unnamed;

/** Where the files of a source are kept. */
public enum StorageKind {
	LOCAL, CLOUD
}

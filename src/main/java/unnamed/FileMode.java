package unnamed;

/** What a file or folder chooser lets the user pick. */
public enum FileMode {
	/** One existing file or folder. */
	OPEN_ONE,
	/** Several existing files. */
	OPEN_MULTIPLE,
	/** One file to write, new or existing. */
	SAVE_ONE
}

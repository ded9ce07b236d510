package unnamed;

/** Keys of a document's properties, and of a data object's ({@link DataObject#getProperty(OptionKey)}). */
public enum PropertyKeys implements OptionKey {
	/** The note shown beside the document's name. */
	INFO,
	/** The file the object was read from. */
	FILE_PATH,
	/** The object's type. */
	TYPE,
	/** The states of the document packets that the object is in. */
	STATUS
}

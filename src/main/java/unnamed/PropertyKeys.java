package unnamed;

/** Keys of a document's properties. */
public enum PropertyKeys {
	/** The note shown beside the document's name. */
	INFO
}

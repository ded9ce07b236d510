package unnamed;

/** How saving a document went, and the states of the document packets an item's status names. */
public enum ResultCode {
	FILEOK,
	CANCELED,
	REMOVED,
	INPENDING,
	INREFUSED,
	INVALIDATED,
	OUTPENDING,
	OUTREFUSED,
	OUTVALIDATED
}

package unnamed;

/** A flag of a document ({@link Document2#setFlag}). */
public enum Flag2 {
	/** The document waits for validation. */
	PENDING
}

package unnamed;

/** The document that an item or a view shows: the import session of its group. */
public class ItemDocument {
	private final ImportSession session;

	public ItemDocument(ImportSession session) {
		this.session = session;
	}

	public ImportSession session() {
		return session;
	}
}

package unnamed;

/** The context a {@link DataItem} is stored in: the data set (DE) whose id its records carry. */
public class ItemContext {
	private final Source source;

	public ItemContext(int sourceId) {
		this.source = new Source(sourceId);
	}

	public Source getSource() {
		return source;
	}

	/** A data set of the database. */
	public static class Source {
		private final int id;

		Source(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}
}

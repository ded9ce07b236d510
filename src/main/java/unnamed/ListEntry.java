package unnamed;

/** One exported object in an {@link Archive}. */
public class ListEntry {
	private final Exportable item;

	public ListEntry(Exportable item) {
		this.item = item;
	}

	public Exportable getItem() {
		return item;
	}
}

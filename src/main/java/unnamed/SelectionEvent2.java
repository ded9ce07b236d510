package unnamed;

/** A page was selected or marked ({@link SelectionListener#pageSelected}). */
public class SelectionEvent2 {
	private final DockItem item;
	private final Object source;

	/** @param source what selected the page; null for a key */
	public SelectionEvent2(DockItem item, Object source) {
		this.item = item;
		this.source = source;
	}

	public DockItem getItem() {
		return item;
	}

	public Object getSource() {
		return source;
	}
}

package unnamed;

/** The paired-page viewer moved to a page ({@link SelectionListener#selectionChanged}). */
public class SelectionEvent extends SelectionEvent2 {
	/** @param source what moved to the page; null for a key */
	public SelectionEvent(DockItem item, Object source) {
		super(item, source);
	}
}

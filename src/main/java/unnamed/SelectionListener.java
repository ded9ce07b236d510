package unnamed;

/** Hears of pages selected or marked in a page list ({@link DockRegistry}). */
public interface SelectionListener {
	/** A page was marked (the page editor's Space key). */
	default void pageSelected(SelectionEvent2 event) {
	}

	/** The paired-page viewer moved to a page. */
	default void selectionChanged(SelectionEvent event) {
	}
}

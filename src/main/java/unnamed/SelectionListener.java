package unnamed;

/** Hears of pages selected or marked in a page list ({@link DockRegistry}). */
public interface SelectionListener {
	void pageSelected(SelectionEvent2 event);
}

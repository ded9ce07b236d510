package unnamed;

/** What hears of the selection of its item table. */
public interface EventSource {
	void onSelectionEvent(SelectionEvent event);
}

package unnamed;

/** What hears of the selection of its item table, and of the views of its frame: opened, closed, changed, removed or updated. */
public interface EventSource {
	void onSelectionEvent(SelectionEvent event);

	void onOpened(ViewListener view);

	void onClosed(ViewListener view);

	void onChanged(ViewListener view);

	void onRemoved(ViewListener view);

	void onUpdated(ViewListener view);
}

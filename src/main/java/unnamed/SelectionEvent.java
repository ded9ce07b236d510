package unnamed;

/**
 * The paired-page viewer moved to a page ({@link SelectionListener#selectionChanged}), or an item table's selection
 * changed.
 */
public class SelectionEvent extends SelectionEvent2 {
	private final EventType type;
	private final Object selection;

	/** @param source what moved to the page; null for a key */
	public SelectionEvent(DockItem item, Object source) {
		super(item, source);
		type = EventType.SELECTION_CHANGED;
		selection = item;
	}

	/** @param selection what is selected now; null for nothing */
	public SelectionEvent(EventType type, Object selection) {
		super(null, null);
		this.type = type;
		this.selection = selection;
	}

	public EventType getType() {
		return type;
	}

	public Object getSelection() {
		return selection;
	}
}

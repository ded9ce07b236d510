package unnamed;

/** A change of the data tree: its kind and the data item it concerns (null when none). */
public class ChangeEvent2 {
	private final ChangeKind kind;
	private final DataItem dataItem;
	private boolean handled;

	public ChangeEvent2(ChangeKind kind, DataItem dataItem) {
		this.kind = kind;
		this.dataItem = dataItem;
	}

	public ChangeKind getKind() {
		return kind;
	}

	public DataItem getDataItem() {
		return dataItem;
	}

	/** Whether a listener has already acted on this change. */
	public boolean isHandled() {
		return handled;
	}
}

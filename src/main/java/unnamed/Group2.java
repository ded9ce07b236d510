package unnamed;

/** A node of a document's tree; a node of kind {@link #ENTRY} holds a ledger entry. */
public class Group2 {
	/** The kind of a node that holds a ledger entry. */
	public static final int ENTRY = 1;

	private int kind;
	private Object item;

	/** A node of the given kind holding {@code item}. */
	public Group2(int kind, Object item) {
		this.kind = kind;
		this.item = item;
	}

	public int getKind() {
		return kind;
	}

	public Object getItem() {
		return item;
	}

	/** Keeps the entry as this node's item. */
	public void save(LedgerEntry entry) {
		item = entry;
		kind = ENTRY;
	}
}

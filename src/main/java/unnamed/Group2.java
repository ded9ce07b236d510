package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** A node of a document's tree; a node of kind {@link #ENTRY} holds a ledger entry. It holds its items in order. */
public class Group2 extends Entity {
	/** The kind of a node that holds a ledger entry. */
	public static final int ENTRY = 1;

	private int kind;
	private Object item;
	private final ArrayList<Entity> items = new ArrayList<>();
	private GroupMember parent;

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

	/** The items of this group, in their order. */
	public ArrayList<Entity> getItems() {
		return items;
	}

	public void addItems(Collection<? extends Entity> added) {
		items.addAll(added);
	}

	/** Puts this group into the member (its parent in the settings tree). */
	public void add(GroupMember member) {
		parent = member;
	}

	/** Takes this group out of its parent. */
	public void reset() {
		parent = null;
	}

	public GroupMember getParent() {
		return parent;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import ranges.Matrix4;

/** A node of a document's tree; a node of kind {@link #ENTRY} holds a ledger entry. It holds its items in order. */
public class Group2 extends Entity {
	/** The kind of a node that holds a ledger entry. */
	public static final int ENTRY = 1;

	private int kind;
	private Object item;
	private final ArrayList<Entity> items = new ArrayList<>();
	private GroupMember parent;
	private Document3 document;
	private String id;
	private String name;
	private long start;
	private Matrix4 transform;
	private SequenceType sequenceType;

	/** A sequence group of the document: its id, name, start (milliseconds) and transform. */
	public Group2(Document3 document, String id, String name, long start, Matrix4 transform) {
		this.document = document;
		this.id = id;
		this.name = name;
		this.start = start;
		this.transform = transform;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The transform of the group's frame, that its items are placed in. */
	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public SequenceType getSequenceType() {
		return sequenceType;
	}

	public void setSequenceType(SequenceType sequenceType) {
		this.sequenceType = sequenceType;
	}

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

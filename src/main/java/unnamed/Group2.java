package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

	private boolean readOnly;
	private boolean expanded;

	/** Whether the group can't be edited. */
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Same as {@link #getItems()}. */
	public ArrayList<Entity> getChildren() {
		return items;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Document3 getDocument() {
		return document;
	}

	/** Tells the document that the group changed. */
	public void update() {
		if (document != null) {
			document.updateGroup(this);
		}
	}

	@Override
	public Calendar getStart() {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(start);
		return at;
	}

	/** A copy of the group in the same document, with copies of its items. */
	public Group2 copy() {
		Group2 copy = new Group2(document, id, name, start, transform);
		copy.kind = kind;
		copy.item = item;
		copy.sequenceType = sequenceType;
		for (Entity entity : items) {
			copy.items.add(entity instanceof Item2 child ? child.copy(copy) : entity);
		}
		return copy;
	}

	/** Writes the format and version texts, the group's name and its items' names, starts and durations. */
	public void writeTo(DataWriter out, String format, String version, Object options, boolean compressed,
			Object progress) throws IOException {
		out.writeUTF(format);
		out.writeUTF(version);
		out.writeUTF(name == null ? "" : name);
		out.writeInt(items.size());
		for (Entity entity : items) {
			Item2 child = (Item2) entity;
			out.writeUTF(child.getName());
			out.writeLong(child.getStartMillis());
			out.writeLong(child.getDuration());
		}
	}
}

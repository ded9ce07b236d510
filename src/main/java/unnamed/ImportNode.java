package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.UUID;

/** A node of the tree that an import reads: its name, properties and children. */
public class ImportNode {
	/** The pattern of the ids in item labels and details; it matches none until a command sets one. */
	public static java.util.regex.Pattern idPattern = java.util.regex.Pattern.compile("(?!)");
	private final String uid = UUID.randomUUID().toString();
	private final List<ImportNode> children = new ArrayList<>();
	private ImportNode parent;
	private String name;
	private PropertyMap properties = new PropertyMap();
	private boolean complete;
	private String reference = "";
	private boolean linked;
	private List<DataItem> items;

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	public void addChild(ImportNode child) {
		child.parent = this;
		children.add(child);
	}

	public List<ImportNode> getChildren() {
		return children;
	}

	public ImportNode getChild(int index) {
		return children.get(index);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** Whether the node groups others: it has children. */
	public boolean isGroup() {
		return hasChildren();
	}

	public ImportNode getParent() {
		return parent;
	}

	/** Whether all the node's items were read. */
	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/** The path of the node this one belongs under ("" for none). */
	public String getReference() {
		return reference;
	}

	/** The path of the node this one belongs under; a linked node must name one. */
	public void setReference(String reference, boolean linked) {
		this.reference = reference;
		this.linked = linked;
	}

	/** Whether the node was read as linked to another: it must name a reference. */
	public boolean isLinked() {
		return linked;
	}

	/** The names from the top node down to this one, joined by '/' ("" for the top node). */
	public String getPath() {
		if (parent == null) {
			return "";
		}
		String above = parent.getPath();
		return above.isEmpty() ? name : above + "/" + name;
	}

	/** The child named {@code name}, or with {@code recursive} the first node of that name below; null for none. */
	public ImportNode findChild(String name, boolean recursive) {
		for (ImportNode child : children) {
			if (child.name != null && child.name.equals(name)) {
				return child;
			}
		}
		if (recursive) {
			for (ImportNode child : children) {
				ImportNode found = child.findChild(name, true);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The node at {@code path} ('/'-separated names) below this one; null for none. */
	public ImportNode findPath(String path, boolean recursive) {
		ImportNode current = this;
		for (String part : path.split("/")) {
			current = current.findChild(part, recursive && current == this);
			if (current == null) {
				return null;
			}
		}
		return current;
	}

	/** Moves this node under {@code target}. */
	public void moveTo(ImportNode target) {
		if (parent != null) {
			parent.children.remove(this);
		}
		target.addChild(this);
	}

	/** The items read for this node; null when none were. */
	public List<DataItem> getItems() {
		return items;
	}

	/** Runs {@code action} on this node and each node below it, depth first. */
	public void visit(Consumer<ImportNode> action) {
		action.accept(this);
		for (ImportNode child : new ArrayList<>(children)) {
			child.visit(action);
		}
	}
}

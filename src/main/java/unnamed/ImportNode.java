package unnamed;

import java.util.ArrayList;
import java.util.List;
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
}

package unnamed;

import java.util.ArrayList;

/** A row of a settings tree (a group of the document, an element of a group, or the tree's root) and the groups it holds. */
public class Setting {
	private final String name;
	private final ArrayList<Group2> groups = new ArrayList<>();

	public Setting() {
		this("");
	}

	public Setting(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The groups attached to this setting. */
	public ArrayList<Group2> getGroups() {
		return groups;
	}

	public void attach(Group2 group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	public void detach(Group2 group) {
		groups.remove(group);
	}

	private final ArrayList<Setting> children = new ArrayList<>();
	private boolean visible = true;

	/** The rows under this one. */
	public ArrayList<Setting> getChildren() {
		return children;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public String toString() {
		return name;
	}
}

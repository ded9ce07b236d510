package unnamed;

import java.awt.Color;

/**
 * A group node that an export has opened.
 */
public class NodeEntry {
	private final DataObject object;

	public NodeEntry(DataObject object) {
		this.object = object;
	}

	public Object getKey() {
		return object;
	}

	public DataObject getObject() {
		return object;
	}

	/** The colour of the group. */
	public Color getColor() {
		return object.getColor();
	}
}

package unnamed;

/** The groups of a document's scene and the one selected: elements and groups move between them. */
public class SceneModel {
	private final Document3 document;
	private DataObject selected;

	public SceneModel(Document3 document) {
		this.document = document;
	}

	/** The selected group; null when none is. */
	public DataObject getSelected() {
		return selected;
	}

	public void setSelected(DataObject selected) {
		this.selected = selected;
	}

	/** Takes the element out of the groups of the scene. */
	public void removeFeature(ActorBase2 element) {
		for (Layer3 layer : document.getLayers()) {
			DataObject.childrenOf(layer instanceof DataObject group ? group : null).remove(element);
		}
	}

	/** Puts the item into the group. */
	public void addItem(DataItem item, DataObject group, Object position) {
		DataObject.childrenOf(group).add(item);
	}

	/** Makes the data item the item in use; {@code origin} is the view it was chosen in. */
	public void select(DataItem item, Object origin) {
		Workbench.selection().select(item);
	}

	/** Same as {@link #getSelected()}. */
	public DataObject getDefaultSelection() {
		return selected;
	}

	/** Same as {@link #addItem}. */
	public void linkItem(DataItem item, DataObject group, Object position) {
		addItem(item, group, position);
	}

	/** Same as {@link #attach}. */
	public void linkObject(DataObject group, DataObject parent) {
		attach(group, parent);
	}

	/** Makes the group a child of {@code parent}. */
	public void attach(DataObject group, DataObject parent) {
		parent.addChild(group);
	}
}

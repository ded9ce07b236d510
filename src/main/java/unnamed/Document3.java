package unnamed;

import java.util.ArrayList;

/** The open document: its owners and the items selected in it. */
public class Document3 {
	private final ArrayList<Owner> owners = new ArrayList<>();
	private final ArrayList<SceneItem> selectedItems = new ArrayList<>();

	public ArrayList<Owner> getOwners() {
		return owners;
	}

	public ArrayList<SceneItem> getSelectedItems() {
		return selectedItems;
	}
}

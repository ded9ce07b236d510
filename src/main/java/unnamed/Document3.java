package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/** The open document: its owners and the items selected in it, its tracks, tree nodes and editor focus. */
public class Document3 {
	private final ArrayList<Owner> owners = new ArrayList<>();
	private final ArrayList<SceneItem> selectedItems = new ArrayList<>();

	public ArrayList<Owner> getOwners() {
		return owners;
	}

	public ArrayList<SceneItem> getSelectedItems() {
		return selectedItems;
	}

	private final ArrayList<Group> tracks = new ArrayList<>();
	private final ArrayList<Group2> groupList = new ArrayList<>();
	private final EditorFocus focusHandler = new EditorFocus();
	private final ArrayList<Group> sheets = new ArrayList<>();
	private final ArrayList<Layer3> layers = new ArrayList<>();
	private final SceneModel model = new SceneModel(this);

	public ArrayList<Group> getSheets() {
		return sheets;
	}

	public void addGroup(Group sheet) {
		sheets.add(sheet);
	}

	public void removeGroup(Group sheet) {
		sheets.remove(sheet);
	}

	/** The objects of the scene. */
	public ArrayList<Layer3> getLayers() {
		return layers;
	}

	public SceneModel getModel() {
		return model;
	}

	public ArrayList<Group> getTracks() {
		return tracks;
	}

	public void addTrack(Group track) {
		tracks.add(track);
	}

	/** Puts the track in place of the one of its number; adds it when there is none. */
	public void updateTrack(Group track) {
		tracks.removeIf(other -> other != track && other.getNumber() == track.getNumber());
		if (!tracks.contains(track)) {
			tracks.add(track);
		}
		refresh();
	}

	/** Orders the tracks by their numbers. */
	public void refresh() {
		tracks.sort(Comparator.comparingInt(Group::getNumber));
	}

	public ArrayList<Group2> getGroupList() {
		return groupList;
	}

	public void addGroup(Group2 group) {
		groupList.add(group);
	}

	/** Keeps the changed group; adds it when the document does not hold it. */
	public void updateGroup(Group2 group) {
		if (!groupList.contains(group)) {
			groupList.add(group);
		}
		refresh(group);
	}

	/** Shows the changed group; a document that no window shows has nothing to tell. */
	public void refresh(Group2 group) {
	}

	/** The application that shows the document. */
	public App getController() {
		return getApp();
	}

	/** The application the document is open in. */
	public App getApp() {
		return App.current();
	}

	public EditorFocus getFocusHandler() {
		return focusHandler;
	}
}

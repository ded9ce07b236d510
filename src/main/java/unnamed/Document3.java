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

	public EditorFocus getFocusHandler() {
		return focusHandler;
	}
}

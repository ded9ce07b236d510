package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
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

	/**
	 * The items of the document that use the group: all of them, or only those not yet ended (pending), or only
	 * those running now.
	 */
	public ArrayList<Item2> findReferences(Group group, boolean pendingOnly, boolean runningOnly) {
		Calendar now = Calendar.getInstance();
		ArrayList<Item2> found = new ArrayList<>();
		for (Group2 holder : groupList) {
			for (Entity entity : holder.getItems()) {
				if (!(entity instanceof Item2) || ((Item2) entity).getGroup() != group) {
					continue;
				}
				Item2 item = (Item2) entity;
				boolean ended = !item.getEndTime().after(now);
				boolean started = !item.getStartTime().after(now);
				if ((!pendingOnly || !ended) && (!runningOnly || started && !ended)) {
					found.add(item);
				}
			}
		}
		return found;
	}

	/** The document that holds the group. */
	public Document3 getDocument(Group group) {
		return group.getDocument();
	}

	/** Detaches a document: drops the tracks and sheets it holds from this one, and reorders the rest when asked. */
	public void close(Document3 document, boolean refresh) {
		tracks.removeIf(group -> group.getDocument() == document);
		sheets.removeIf(group -> group.getDocument() == document);
		if (refresh) {
			refresh();
		}
	}

	/** Deletes the track or sheet; the items that used it are left without one. */
	public void remove(Group group) {
		tracks.remove(group);
		sheets.remove(group);
		for (Group2 holder : groupList) {
			for (Entity entity : holder.getItems()) {
				if (entity instanceof Item2 && ((Item2) entity).getGroup() == group) {
					((Item2) entity).setGroup(null);
				}
			}
		}
	}
}

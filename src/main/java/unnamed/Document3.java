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

	/** Keeps the changed sheet; adds it when the document does not hold it. */
	public void updateGroup(Group sheet) {
		if (!sheets.contains(sheet)) {
			sheets.add(sheet);
		}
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

	/** Lets the dialog hear of the document's changes; a document that no window shows tells none. */
	public void register(ConfirmDialog dialog) {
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

	private final ArrayList<Setting> items = new ArrayList<>();
	private Group2 selectedGroup;

	/** The rows of the settings tree: the document's element groups, that hold the elements a group can go into. */
	public ArrayList<Setting> getItems() {
		return items;
	}

	/** Same as {@link #getModel()}. */
	public SceneModel getSelection() {
		return model;
	}

	public Group2 getSelectedGroup() {
		return selectedGroup;
	}

	public void setSelectedGroup(Group2 group) {
		selectedGroup = group;
	}

	/** Same as {@link #setSelectedGroup}. */
	public void select(Group2 group) {
		setSelectedGroup(group);
	}

	/** Takes the item out of its group. */
	public void removeItem(Item2 item) {
		item.getParent().getItems().remove(item);
		refresh(item.getParent());
	}

	/** Takes the item out of its group and drops its links to other items. */
	public void deleteItem(Item2 item) {
		for (Entity entity : new ArrayList<>(item.getMemberships())) {
			entity.removeMember(item);
			item.removeMembership(entity);
		}
		for (Item2 member : new ArrayList<>(item.getMembers())) {
			member.removeMembership(item);
			item.removeMember(member);
		}
		removeItem(item);
	}

	/** A copy of the group (see {@link Group2#copy()}); other nodes are their own copy. */
	public Entity copy(Entity node) {
		return node instanceof Group2 group ? group.copy() : node;
	}

	/** Adds the group to the document, first or last. */
	public void insert(Group2 group, boolean first) {
		groupList.add(first ? 0 : groupList.size(), group);
		refresh(group);
	}

	/** Takes the group and its items out of the document. */
	public void deleteNode(Group2 group) {
		for (Entity entity : new ArrayList<>(group.getItems())) {
			deleteItem((Item2) entity);
		}
		groupList.remove(group);
		if (selectedGroup == group) {
			setSelectedGroup(null);
		}
	}

	/** The other groups that hold an item linked to one of the group's items. */
	public ArrayList<Group2> findChildren(Group2 group) {
		ArrayList<Group2> children = new ArrayList<>();
		for (Entity entity : group.getItems()) {
			for (Item2 member : entity.getMembers()) {
				if (member.getParent() != group && !children.contains(member.getParent())) {
					children.add(member.getParent());
				}
			}
		}
		return children;
	}

	private final ArrayList<Item2> pendingItems = new ArrayList<>();

	/** The items edited for objects that no item of the document stands for yet. */
	public ArrayList<Item2> getPendingItems() {
		return pendingItems;
	}

	/** The item of the document's groups, or of the pending items, that stands for the object; null when none does. */
	public Item2 findItem(Layer3 layer) {
		for (Group2 group : groupList) {
			for (Entity entity : group.getItems()) {
				if (entity instanceof Item2 item && item.getLayer() == layer) {
					return item;
				}
			}
		}
		for (Item2 item : pendingItems) {
			if (item.getLayer() == layer) {
				return item;
			}
		}
		return null;
	}

	/** Orders the group's items by their starts, as a timeline shows them. */
	public void prepare(Group2 group) {
		group.getItems().sort(Comparator.comparingLong(Entity::getStartMillis));
	}

	/** Adds the object to the scene; an item goes into the selected group too, when there is one. */
	public void insert(Layer3 layer) {
		if (!layers.contains(layer)) {
			layers.add(layer);
		}
		if (layer instanceof DataItem item && model.getSelected() != null) {
			model.addItem(item, model.getSelected(), null);
		}
	}
}

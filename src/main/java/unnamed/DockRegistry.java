package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a {@link PageEditor} as its views see them: the page records of its table, an item per page, the
 * listeners that hear of selected and marked pages, and the dock that shows the current page.
 */
public class DockRegistry {
	private final Archive3 archive = new Archive3();
	private final List<Page2> pages = new ArrayList<>();
	private final List<SelectionListener> listeners = new ArrayList<>();
	private ContentDockable contentDockable;

	/** @param owner the page editor or paired-page list whose pages these are */
	DockRegistry(MessageListener owner) {
	}

	/** Takes the pages, numbering them from 0, with a record each: its {@code label}, {@code name} and {@code path}. */
	public void setEntries(List<Page2> entries) {
		pages.clear();
		pages.addAll(entries);
		archive.getRecords().clear();
		for (int i = 0; i < pages.size(); i++) {
			Page2 page = pages.get(i);
			page.id = i;
			PropertyMap record = new PropertyMap();
			record.put("label", page.label);
			record.put("name", page.name);
			record.put("path", page.path);
			archive.getRecords().add(record);
		}
	}

	/** Same as {@link #setEntries}. */
	public void load(List<Page2> entries) {
		setEntries(entries);
	}

	/** The page records. */
	public Archive3 getArchive() {
		return archive;
	}

	/** The item of the page numbered {@code id}; null when there is none. */
	public DockItem getItem(int id) {
		return id >= 0 && id < pages.size() ? new DockItem(pages.get(id)) : null;
	}

	/** Same as {@link #getItem}. */
	public DockItem findItem(int id) {
		return getItem(id);
	}

	/** Same as {@link #register}. */
	public void attach(SelectionListener listener) {
		register(listener);
	}

	/** Lets the listener hear of selected and marked pages. */
	public void register(SelectionListener listener) {
		listeners.add(listener);
	}

	public SelectionListener[] getSelectionListeners() {
		return listeners.toArray(new SelectionListener[0]);
	}

	public void setContentDockable(ContentDockable dockable) {
		contentDockable = dockable;
	}

	public ContentDockable getContentDockable() {
		return contentDockable;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a {@link PageEditor} as its views see them: the page records of its table, an item per page, the
 * listeners that hear of selected and marked pages, and the dock that shows the current page.
 */
public class DockRegistry {
	private final PageEditor editor;
	private final Archive3 archive = new Archive3();
	private final List<Page2> pages = new ArrayList<>();
	private final List<SelectionListener> listeners = new ArrayList<>();
	private ContentDockable contentDockable;

	DockRegistry(PageEditor editor) {
		this.editor = editor;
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

	/** The page records. */
	public Archive3 getArchive() {
		return archive;
	}

	/** The item of the page numbered {@code id}; null when there is none. */
	public DockItem getItem(int id) {
		return id >= 0 && id < pages.size() ? new DockItem(pages.get(id)) : null;
	}

	/** Lets the listener hear of selected and marked pages. */
	public void register(SelectionListener listener) {
		listeners.add(listener);
	}

	public List<SelectionListener> getSelectionListeners() {
		return listeners;
	}

	public void setContentDockable(ContentDockable dockable) {
		contentDockable = dockable;
	}

	public ContentDockable getContentDockable() {
		return contentDockable;
	}
}

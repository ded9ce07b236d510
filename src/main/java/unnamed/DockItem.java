package unnamed;

/**
 * A page as the page registry ({@link DockRegistry}) hands it on: in selection events, and to open it.
 */
public class DockItem {
	private final Page2 page;

	DockItem(Page2 page) {
		this.page = page;
	}

	/** The path of the page's image file. */
	public String getPage() {
		return page.path;
	}

	public Page2 getEntry() {
		return page;
	}

	/** Same as {@link #getEntry()}. */
	public Page2 getPath() {
		return page;
	}
}

package unnamed;

/** A document shown in a view: one page, redrawn when its settings change. */
public class Document {
	private final Page page;
	private int revision;

	public Document(Page page) {
		this.page = page;
	}

	public Page getPage() {
		return page;
	}

	/** The page's settings; null when there is no page. */
	public Settings4 getSettingsOrNull() {
		return page == null ? null : page.getSettings();
	}

	/** Whether the document has a page to show. */
	public boolean isReady() {
		return page != null;
	}

	/** Marks the document as changed, so that it is drawn again from its settings. */
	public void refresh() {
		revision++;
	}

	/** How often the document was refreshed. */
	public int getRevision() {
		return revision;
	}
}

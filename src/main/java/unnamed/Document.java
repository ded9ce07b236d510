package unnamed;

/** A document shown in a view (a component that draws it): one page, redrawn when its settings change. */
public class Document extends javax.swing.JComponent {
	private static final long serialVersionUID = 1L;
	private Page page;
	private int revision;

	public Document(Page page) {
		this.page = page;
	}

	public Page getPage() {
		return page;
	}

	/** Shows another page. */
	protected void setPage(Page page) {
		this.page = page;
		refresh();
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

package unnamed;

/** A view of the workspace: the document it shows and its primary document. */
public class View {
	private final Document primary;
	private Document document;

	public View(Document primary) {
		this.primary = primary;
		this.document = primary;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Document getPrimary() {
		return primary;
	}

	/** Redraws the shown document. */
	public void refresh() {
		if (document != null) {
			document.refresh();
		}
	}
}

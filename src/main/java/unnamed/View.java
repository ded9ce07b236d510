package unnamed;

import java.awt.Component;

/** A view of the workspace: the document it shows and its primary document. */
public class View {
	private final Document primary;
	private Document document;
	private Component component;

	public View(Document primary) {
		this.primary = primary;
		this.document = primary;
	}

	/** The catalog the view shows: the session's. */
	public Catalog getCatalog() {
		return Session.getCatalog();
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

	/** The component that shows this view; null while none does. */
	public Component getComponent() {
		return component;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	/** Redraws the shown document. */
	public void refresh() {
		if (document != null) {
			document.refresh();
		}
	}
}

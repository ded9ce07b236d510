package unnamed;

import java.awt.Component;

import ranges.Point3;

/** A view of the workspace: the document it shows and its primary document. */
public class View {
	private final Document primary;
	private Document document;
	private Component component;
	private Object shownKey;
	private Point3 shownPosition;
	private Double shownScale;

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

	/**
	 * Shows what {@code key} names (a page, or the key of an entry's owner) at {@code position} and {@code scale}.
	 *
	 * @return whether there was something to show
	 */
	public boolean show(Object key, Point3 position, Double scale, boolean refresh) {
		shownKey = key;
		shownPosition = position;
		shownScale = scale;
		if (refresh) {
			refresh();
		}
		return key != null;
	}

	/** Redraws the shown document. */
	public void refresh() {
		if (document != null) {
			document.refresh();
		}
	}
}

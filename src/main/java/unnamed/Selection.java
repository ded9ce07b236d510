package unnamed;

import java.util.ArrayList;
import java.util.List;

import ranges.GeoPoint;

/**
 * The points of the scene that the user selected; one selection is active.
 */
public class Selection {
	private static Selection active;
	private final List<GeoPoint> elements = new ArrayList<>();

	public static Selection getActive() {
		return active;
	}

	public static void setActive(Selection selection) {
		active = selection;
	}

	public List<GeoPoint> getElements() {
		return elements;
	}

	/** The bounds of the selected points across x and y; null when none is selected. */
	public java.awt.geom.Rectangle2D getShape() {
		java.awt.geom.Rectangle2D bounds = null;
		for (GeoPoint point : elements) {
			if (bounds == null) {
				bounds = new java.awt.geom.Rectangle2D.Double(point.x, point.y, 0, 0);
			} else {
				bounds.add(point.x, point.y);
			}
		}
		return bounds;
	}

	private Element2 context;
	private PropertyMap props;

	/** Starts an edit of the element: keeps the state it had, to edit from, unless it is already the one edited. */
	public void setContext(TransformMode mode, Object handle, Element2 element, boolean snap) {
		if (element != context || props == null) {
			context = element;
			props = element == null ? null : element.saveState();
		}
	}

	/** The state of the edited element when its edit started. */
	public PropertyMap getProps() {
		return props;
	}
}

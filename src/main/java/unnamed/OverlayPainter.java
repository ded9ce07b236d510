package unnamed;

import java.util.List;

import org.jogamp.java3d.BranchGroup;

import ranges.Point3;

/**
 * Draws outlines of scene elements into a view's scene graph.
 */
public class OverlayPainter {
	/**
	 * Adds the outline through points (see {@link PolygonRenderer#addPolygon}) in the scheme's colour, or its
	 * selected colour when marked.
	 */
	public static void drawOutline(BranchGroup group, List<Point3> points, int scheme, String label, boolean closed,
			boolean dashed, int width, boolean wide, Validator view, boolean marked, boolean measured, String measure) {
		PolygonRenderer.addPolygon(group, points,
				Validator.colorFor(marked ? VertexState.SELECTED : VertexState.UNSELECTED, label, scheme, null, view),
				label, closed, dashed, width, wide, view, marked, measured, measure);
	}
}

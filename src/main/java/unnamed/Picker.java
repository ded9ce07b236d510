package unnamed;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

import ranges.Vector32;

/**
 * Finds the vertex or edge of a polygon that a pixel of a view points at.
 */
public class Picker {
	/**
	 * The index of the vertex nearest to pixel (x, y) within maxDist pixels; -1 when none is. Vertices in skip (when
	 * given) are left out; with first, the first one within maxDist is taken instead of the nearest.
	 */
	public static int pickVertex(int x, int y, List<Vector32> vertices, List<Integer> skip, boolean nearest,
			Validator view, double maxDist) {
		int found = -1;
		double best = maxDist;
		for (int i = 0; i < vertices.size(); i++) {
			Point2D p = view.project(vertices.get(i));
			if (p == null || (skip != null && skip.contains(i)))
				continue;
			double d = p.distance(x, y);
			if (d <= best) {
				found = i;
				best = d;
				if (!nearest)
					break;
			}
		}
		return found;
	}

	/** The index i of the edge from vertex i to the next (the last one closing the polygon) nearest to the pixel. */
	public static int pickEdge(int x, int y, List<Vector32> vertices, List<Integer> skip, Validator view, double maxDist) {
		int found = -1;
		double best = maxDist;
		for (int i = 0; i < vertices.size(); i++) {
			Point2D p = view.project(vertices.get(i));
			Point2D q = view.project(vertices.get((i + 1) % vertices.size()));
			if (p == null || q == null || (skip != null && skip.contains(i)))
				continue;
			double d = Line2D.ptSegDist(p.getX(), p.getY(), q.getX(), q.getY(), x, y);
			if (d <= best) {
				found = i;
				best = d;
			}
		}
		return found;
	}
}

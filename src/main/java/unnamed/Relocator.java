package unnamed;

import java.util.ArrayList;
import java.util.List;

import ranges.GeoPoint;
import ranges.Matrix4;
import ranges.Point3;
import ranges.Tuple;

/** Reads, moves and inserts the outline vertices of a polygon shape. */
public class Relocator {
	private final PolygonShape shape;

	public Relocator(PolygonShape shape) {
		this.shape = shape;
	}

	/** Copies of the outline's vertices, under the transform when one is given; null for no outline. */
	public List<Point3> loadVertices(String key, Matrix4 transform) {
		if (shape.quadPoints == null)
			return null;
		List<Point3> result = new ArrayList<>();
		for (Point3 p : shape.quadPoints) {
			Point3 q = new Point3(p);
			if (transform != null)
				transform.transform(q);
			result.add(q);
		}
		return result;
	}

	/** Moves the vertex at index to the point (under the transform when one is given); a null point leaves it. */
	public void setVertex(int index, String key, Point3 point, Matrix4 transform, String label) {
		if (point == null || shape.quadPoints == null || index < 0 || index >= shape.quadPoints.size())
			return;
		Point3 q = new Point3(point);
		if (transform != null)
			transform.transform(q);
		shape.quadPoints.set(index, q);
		shape.markDirty();
	}

	/** Inserts the point after the vertex at index, unless the shape is locked, capped or has no outline. */
	public void insertPoint(int index, GeoPoint point, Matrix4 transform, int stage, boolean locked, boolean capped,
			boolean hasOutline, LocalFrame frame) {
		if (locked || capped || !hasOutline || shape.quadPoints == null)
			return;
		shape.quadPoints.add(Math.min(index + 1, shape.quadPoints.size()), new Point3(point));
		shape.markDirty();
	}

	/**
	 * The vertices that change when the one at index moves to point, by index: that one, and for a capped
	 * (rectangular) outline its two neighbours, moved so that the corners stay square about the normal.
	 */
	public static PropertyMap relocate(List<Point3> points, int index, GeoPoint point, boolean capped,
			boolean hasOutline, Tuple normal, Object options) {
		if (!hasOutline || index < 0 || index >= points.size())
			return null;
		PropertyMap changes = new PropertyMap();
		Point3 moved = new Point3(point);
		changes.put(index, moved);
		if (capped && points.size() == 4) {
			Point3 opposite = points.get((index + 2) % 4);
			Point3 next = points.get((index + 1) % 4);
			Tuple side = GeometryUtil.subtract(next, opposite);
			if (side.length() > 0)
				side.normalize();
			Tuple diagonal = GeometryUtil.subtract(moved, opposite);
			double along = GeometryUtil.dot(diagonal, side);
			changes.put((index + 1) % 4, GeometryUtil.offset(opposite, side, along));
			Point3 previous = new Point3(moved);
			previous.sub(GeometryUtil.offset(new Point3(), side, along));
			changes.put((index + 3) % 4, previous);
		}
		return changes;
	}
}

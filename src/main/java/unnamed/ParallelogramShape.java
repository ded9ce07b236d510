package unnamed;

import java.util.ArrayList;
import java.util.List;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/**
 * The parallelogram with corners a, b and c (the fourth is a + c - b), as a hit shape.
 */
public class ParallelogramShape implements HitShape {
	private final Vector32 origin;
	private final Vector3 first;
	private final Vector3 second;
	private final List<Point3> corners = new ArrayList<>();

	public ParallelogramShape(Point3 a, Point3 b, Point3 c) {
		origin = new Vector32(b);
		first = new Vector3(a);
		first.sub(origin);
		second = new Vector3(c);
		second.sub(origin);
		Point3 d = new Point3(a);
		d.add(c);
		d.sub(b);
		corners.add(a);
		corners.add(b);
		corners.add(c);
		corners.add(d);
	}

	@Override
	public boolean isValid() {
		Vector3 n = new Vector3();
		n.cross(first, second);
		return n.length() > 0;
	}

	/** The distance from the point to the nearest point of the parallelogram. */
	@Override
	public double distanceTo(double x, double y, double z) {
		Vector3 d = new Vector3(x - origin.x, y - origin.y, z - origin.z);
		// the parameters of the nearest point of the plane, by the normal equations
		double aa = first.dot(first), ab = first.dot(second), bb = second.dot(second);
		double da = d.dot(first), db = d.dot(second);
		double det = aa * bb - ab * ab;
		double s = clamp((da * bb - db * ab) / det);
		double t = clamp((db * aa - da * ab) / det);
		// clamping one parameter moves the best other one
		t = clamp((db - s * ab) / bb);
		s = clamp((da - t * ab) / aa);
		Vector32 nearest = new Vector32(origin);
		nearest.scaleAdd(s, first, nearest);
		nearest.scaleAdd(t, second, nearest);
		return nearest.distance(new Vector32(x, y, z));
	}

	private static double clamp(double v) {
		return Math.max(0, Math.min(1, v));
	}

	@Override
	public boolean intersects(FrameBounds bounds) {
		return bounds != null && bounds.overlaps(corners);
	}
}

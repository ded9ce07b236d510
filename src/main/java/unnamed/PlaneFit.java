package unnamed;

import java.util.List;

import ranges.Point3;
import ranges.Vector3;

/**
 * The plane through points: its unit normal by Newell's method, so that the points run counter-clockwise round it.
 */
public class PlaneFit {
	/** The normal; null for fewer than three points or points on one line. */
	public static Vector3 normal(List<Point3> points) {
		if (points == null || points.size() < 3)
			return null;
		Vector3 n = new Vector3();
		for (int i = 0; i < points.size(); i++) {
			Point3 a = points.get(i);
			Point3 b = points.get((i + 1) % points.size());
			n.x += ((double) a.y - b.y) * ((double) a.z + b.z);
			n.y += ((double) a.z - b.z) * ((double) a.x + b.x);
			n.z += ((double) a.x - b.x) * ((double) a.y + b.y);
		}
		if (n.length() == 0)
			return null;
		n.normalize();
		return n;
	}
}

package unnamed;

import java.util.List;

import ranges.Point3;
import ranges.Vector32;

/**
 * A polygon of points as a hit shape: the distance to it is the distance to its nearest edge, or, closed, to its
 * plane where the point lies over it.
 */
public class PolygonSurface implements HitShape {
	private final List<Point3> points;
	private final boolean closed;

	public PolygonSurface(List<Point3> points, boolean closed) {
		this.points = points;
		this.closed = closed;
	}

	@Override
	public boolean isValid() {
		return points != null && points.size() >= 2;
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		Vector32 p = new Vector32(x, y, z);
		double best = Double.POSITIVE_INFINITY;
		int edges = closed ? points.size() : points.size() - 1;
		for (int i = 0; i < edges; i++) {
			Vector32 a = new Vector32(points.get(i));
			Vector32 b = new Vector32(points.get((i + 1) % points.size()));
			Vector32 ab = new Vector32(b);
			ab.sub(a);
			Vector32 ap = new Vector32(p);
			ap.sub(a);
			double len = ab.x * ab.x + ab.y * ab.y + ab.z * ab.z;
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, (ap.x * ab.x + ap.y * ab.y + ap.z * ab.z) / len));
			Vector32 nearest = new Vector32(a);
			nearest.scaleAdd(t, ab, nearest);
			best = Math.min(best, nearest.distance(p));
		}
		return best;
	}

	@Override
	public boolean intersects(FrameBounds bounds) {
		return bounds != null && bounds.overlaps(points);
	}
}

package unnamed;

import java.util.List;

import ranges.Point3;
import ranges.Vector32;

/**
 * A polygon of points as a hit shape: the distance to it is the distance to its nearest edge.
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

	/** The length of the edge from point index to the next. */
	public double getEdgeLength(int index) {
		return points.get(index).distance(points.get((index + 1) % points.size()));
	}

	/** Whether (x, y, z), seen along the polygon's normal, lies inside it. */
	public boolean contains(double x, double y, double z) {
		LocalFrame frame = new PolylineBuilder(points, !closed).getFrame();
		if (frame == null)
			return false;
		Vector32 p = frame.toLocal(new Vector32(x, y, z));
		java.awt.geom.Path2D.Double path = new java.awt.geom.Path2D.Double();
		for (int i = 0; i < points.size(); i++) {
			Vector32 q = frame.toLocal(new Vector32(points.get(i)));
			if (i == 0)
				path.moveTo(q.x, q.y);
			else
				path.lineTo(q.x, q.y);
		}
		path.closePath();
		return path.contains(p.x, p.y);
	}

	/** Where the ray meets the polygon, with the polygon's normal; null when it misses (or, when nearest, meets it behind its start). */
	public Hit intersect(ranges.GeoPoint start, ranges.Vector3 direction, boolean nearest, double maxDistance) {
		LocalFrame frame = new PolylineBuilder(points, !closed).getFrame();
		if (frame == null)
			return null;
		Vector32 a = frame.toLocal(start);
		ranges.Vector3 d = frame.toLocal(direction.x, direction.y, direction.z);
		if (Math.abs(d.z) < 1e-12)
			return null;
		double t = -a.z / d.z;
		if ((nearest && t < 0) || t * direction.length() > maxDistance)
			return null;
		ranges.GeoPoint hit = new ranges.GeoPoint(start);
		hit.scaleAdd(t, direction, hit);
		return contains(hit.x, hit.y, hit.z) ? new Hit(hit, frame.getZAxis()) : null;
	}
}

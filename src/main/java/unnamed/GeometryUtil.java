package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import ranges.GeoPoint;
import ranges.Point3;
import ranges.Tuple;
import ranges.Vector3;

/** Points, lines and planes in space. */
public class GeometryUtil {
	private static Vector3 v(Object t) {
		return t instanceof Tuple3d d ? new Vector3(d) : new Vector3((Tuple3f) t);
	}

	public static double dot(Tuple3f a, Tuple3f b) {
		return v(a).dot(v(b));
	}

	public static double dot(Tuple3d a, Tuple3f b) {
		return v(a).dot(v(b));
	}

	public static double dot(Tuple3d a, Tuple3d b) {
		return v(a).dot(v(b));
	}

	/** The cross product a × b. */
	public static Tuple cross(Tuple3f a, Tuple3f b) {
		Vector3 c = new Vector3();
		c.cross(v(a), v(b));
		return new Tuple(c);
	}

	/** The unit vector across a and b: their cross product, normalized. */
	public static Tuple blend(Tuple3f a, Tuple3f b) {
		Tuple c = cross(a, b);
		if (c.length() > 0)
			c.normalize();
		return c;
	}

	public static Tuple subtract(Tuple3f a, Tuple3f b) {
		Tuple d = new Tuple(a);
		d.sub(b);
		return d;
	}

	public static Vector3 difference(Tuple3d a, Tuple3d b) {
		Vector3 d = new Vector3(a);
		d.sub(b);
		return d;
	}

	public static double distance(Tuple3f a, Tuple3f b) {
		return difference(new GeoPoint(a), new GeoPoint(b)).length();
	}

	public static double distance(Tuple3d a, Tuple3d b) {
		return difference(a, b).length();
	}

	public static double preciseDistance(Tuple3d a, Tuple3d b) {
		return distance(a, b);
	}

	/** The point moved distance along direction. */
	public static Point3 offset(Tuple3f point, Tuple3f direction, double distance) {
		Point3 p = new Point3(point);
		p.scaleAdd((float) distance, direction, p);
		return p;
	}

	public static GeoPoint offsetPosition(Tuple3d point, Tuple3f direction, double distance) {
		GeoPoint p = new GeoPoint(point);
		p.scaleAdd(distance, v(direction), p);
		return p;
	}

	/** The distance of (x, y, z) from the plane through (ox, oy, oz) with the unit normal (nx, ny, nz). */
	public static double planeDistance(double x, double y, double z, double ox, double oy, double oz, double nx,
			double ny, double nz) {
		return Math.abs((x - ox) * nx + (y - oy) * ny + (z - oz) * nz);
	}

	/**
	 * The point on the line through point along direction that comes nearest to the line through origin along ray;
	 * null when the lines run parallel. Unless bounded is false, a point behind the ray's origin counts as none.
	 */
	public static GeoPoint intersectLine(Tuple3f origin, Tuple3f ray, Tuple3f point, Tuple3f direction, boolean bounded) {
		Vector3 d1 = v(ray), d2 = v(direction), w = v(origin);
		w.sub(v(point));
		double a = d1.dot(d1), b = d1.dot(d2), c = d2.dot(d2), d = d1.dot(w), e = d2.dot(w);
		double den = a * c - b * b;
		if (Math.abs(den) < 1e-12)
			return null;
		if (bounded && (b * e - c * d) / den < 0)
			return null;
		return offsetPosition(new GeoPoint(point), new Tuple(d2), (a * e - b * d) / den);
	}

	public static GeoPoint intersectLineAt(Tuple3f origin, Tuple3f ray, Tuple3d point, Tuple3f direction, boolean bounded) {
		return intersectLine(origin, ray, new Point3(point), direction, bounded);
	}

	/** Where the line through origin along ray meets the plane through point with the normal; null when parallel. */
	public static GeoPoint reflectPoint(Tuple3f point, Tuple3f normal, Tuple3f origin, Tuple3f ray) {
		double den = dot(normal, ray);
		if (Math.abs(den) < 1e-12)
			return null;
		double t = dot(subtract(point, origin), normal) / den;
		return offsetPosition(new GeoPoint(origin), ray, t);
	}

	public static GeoPoint reflectPosition(Tuple3d point, Tuple3f normal, Tuple3f origin, Tuple3f ray) {
		return point == null ? null : reflectPoint(new Point3(point), normal, origin, ray);
	}
}

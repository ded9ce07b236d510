/*
 * Static helpers for distances, dot and cross products, unit directions and midpoints of float or
 * double tuples; most copy their inputs into vector types before computing.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import ranges.Point3;
import ranges.Tuple;
import ranges.Vector3;
import ranges.Vector32;

/**
 * Plain vector geometry on points and directions.
 */
public class Geom {
	public static double distance(Tuple3f a, Tuple3f b) {
		return new Vector32(a).distance(new Vector32(b));
	}

	public static double distance(Tuple3d a, Tuple3d b) {
		return new Vector32(a).distance(new Vector32(b));
	}

	public static double dot(Tuple3f a, Tuple3f b) {
		// Each component is widened to double before multiplying, so float products keep double
		// precision.
		return (double) a.x * b.x + (double) a.y * b.y + (double) a.z * b.z;
	}

	public static Vector3 cross(Tuple3d a, Tuple3d b) {
		Vector3 c = new Vector3();
		c.cross(new Vector3(a), new Vector3(b));
		return c;
	}

	/** The unit direction from a to b; null when they are one point. */
	public static Tuple direction(Tuple3f a, Tuple3f b) {
		Tuple d = new Tuple();
		d.sub(b, a);
		// Coincident points give a zero difference, which has no direction, so null is returned
		// instead of normalizing it.
		if (d.length() == 0)
			return null;
		d.normalize();
		return d;
	}

	public static Point3 midpoint(Tuple3f a, Tuple3f b) {
		Point3 m = new Point3();
		// Interpolating at 0.5 gives the midpoint: a (0,0,0) and b (2,4,6) give (1,2,3).
		m.interpolate(a, b, 0.5f);
		return m;
	}

	public static Vector32 center(Tuple3d a, Tuple3d b) {
		Vector32 m = new Vector32();
		m.interpolate(a, b, 0.5);
		return m;
	}
}

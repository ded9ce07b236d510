package unnamed;

import org.jogamp.vecmath.Tuple3f;

import ranges.Vector3;
import ranges.Vector32;

/**
 * Circles through points.
 */
public class Circles {
	/** The centre of the circle through a, b and c; null when they lie on one line. */
	public static Vector32 circumcenter(Tuple3f a, Tuple3f b, Tuple3f c) {
		Vector3 ab = new Vector3(b);
		ab.sub(new Vector3(a));
		Vector3 ac = new Vector3(c);
		ac.sub(new Vector3(a));
		Vector3 n = new Vector3();
		n.cross(ab, ac);
		double d = 2 * n.lengthSquared();
		if (d == 0)
			return null;
		Vector3 t1 = new Vector3();
		t1.cross(n, ab);
		t1.scale(ac.lengthSquared());
		Vector3 t2 = new Vector3();
		t2.cross(ac, n);
		t2.scale(ab.lengthSquared());
		t1.add(t2);
		t1.scale(1 / d);
		Vector32 centre = new Vector32(a);
		centre.add(t1);
		return centre;
	}

	/** The signed distance from (x, y) to the circle of radius r about (cx, cy): negative inside. */
	public static double distanceToCircle(double x, double y, double cx, double cy, double r) {
		return Math.hypot(x - cx, y - cy) - r;
	}
}

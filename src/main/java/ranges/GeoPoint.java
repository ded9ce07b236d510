package ranges;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A position in world (geographic) coordinates in double precision.
 */
public class GeoPoint extends Point3d {

	public GeoPoint() {
		super();
	}

	public GeoPoint(double x, double y, double z) {
		super(x, y, z);
	}

	public GeoPoint(Tuple3f t) {
		super(t);
	}

	public GeoPoint(Tuple3d t) {
		super(t);
	}

	/** The coordinates as text: "x, y, z". */
	public String toText() {
		return x + ", " + y + ", " + z;
	}
}

/*
 * A single-precision point whose Position accessors widen its float coordinates to double for
 * callers.
 */
package ranges;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space in single precision.
 */
public class Point3 extends Point3f implements Position, Vertex {

	public Point3() {
		super();
	}

	public Point3(float x, float y, float z) {
		super(x, y, z);
	}

	public Point3(Tuple3f t) {
		super(t);
	}

	/**
	 * The double coordinates are narrowed to float here, dropping extra precision.
	 */
	public Point3(Tuple3d t) {
		super(t);
	}

	@Override
	public double xValue() {
		return x;
	}

	@Override
	public double yValue() {
		return y;
	}

	@Override
	public double zValue() {
		return z;
	}
}

package ranges;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space in double precision (a matrix transforms it with its
 * translation).
 */
public class Vector32 extends Point3d implements Position, Anchored {

	public Vector32() {
		super();
	}

	public Vector32(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector32(double[] xyz) {
		super(xyz);
	}

	public Vector32(Tuple3d t) {
		super(t);
	}

	public Vector32(Tuple3f t) {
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

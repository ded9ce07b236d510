package ranges;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A direction or displacement in double precision (a matrix transforms it
 * without its translation).
 */
public class Vector3 extends Vector3d implements Direction {

	public Vector3() {
		super();
	}

	public Vector3(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector3(Tuple3d t) {
		super(t);
	}

	public Vector3(Tuple3f t) {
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

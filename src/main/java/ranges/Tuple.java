package ranges;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/**
 * A direction in single precision (a matrix transforms it without its
 * translation).
 */
public class Tuple extends Vector3f implements Direction {

	public Tuple() {
		super();
	}

	public Tuple(Tuple3f t) {
		super(t);
	}

	public Tuple(Tuple3d t) {
		super(t);
	}

	public double xValue() {
		return x;
	}

	public double yValue() {
		return y;
	}

	public double zValue() {
		return z;
	}
}

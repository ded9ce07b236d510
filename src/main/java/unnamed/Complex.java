package unnamed;

import org.jogamp.vecmath.Tuple2f;

/**
 * A complex number x + iy; a unit one is a rotation in the plane.
 */
public class Complex extends Tuple2f {
	public Complex(float x, float y) {
		super(x, y);
	}

	public Complex(Complex c) {
		super(c);
	}
}

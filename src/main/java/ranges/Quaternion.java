package ranges;

import org.jogamp.vecmath.Matrix3d;

/**
 * A 3x3 rotation (and scale) matrix in double precision.
 */
public class Quaternion extends Matrix3d {

	public Quaternion() {
		super();
	}
}

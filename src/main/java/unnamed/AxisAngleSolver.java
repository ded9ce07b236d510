package unnamed;

import ranges.Matrix;
import ranges.Quaternion;

/**
 * Inverses of the plane and space transforms.
 */
public class AxisAngleSolver {
	private AxisAngleSolver() {
	}

	/** The inverse of a 3x3 transform, as a new matrix. */
	public static Quaternion invert(Quaternion m) {
		Quaternion inverse = new Quaternion();
		inverse.invert(m);
		return inverse;
	}

	/** The inverse of a 4x4 matrix, as a new matrix. */
	public static Matrix invertMatrix(Matrix m) {
		Matrix inverse = new Matrix();
		inverse.invert(m);
		return inverse;
	}
}

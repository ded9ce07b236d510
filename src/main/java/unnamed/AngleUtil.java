package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

import ranges.Matrix;

/**
 * Transform matrix helpers.
 */
public class AngleUtil {

	/** A new identity matrix. */
	public static Matrix newMatrix() {
		Matrix matrix = new Matrix();
		matrix.setIdentity();
		return matrix;
	}

	/** The transform used when none is given: the identity. */
	public static Matrix defaultTransform() {
		return newMatrix();
	}

	/** The transforms combined into one: their product, left to right (a null one counts as the identity). */
	public static Matrix combine(Matrix[] transforms) {
		return multiply(transforms);
	}

	/**
	 * The product of the given matrices, left to right (double or single precision 4x4
	 * matrices; a null one counts as the identity).
	 */
	public static Matrix multiply(Object[] matrices) {
		Matrix product = new Matrix();
		product.setIdentity();
		for (Object matrix : matrices) {
			if (matrix instanceof Matrix4d m) {
				product.mul(m);
			} else if (matrix instanceof Matrix4f m) {
				product.mul(new Matrix4d(m));
			} else if (matrix != null) {
				throw new IllegalArgumentException(matrix.getClass().getName());
			}
		}
		return product;
	}
}

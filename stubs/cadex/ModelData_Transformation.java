/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

import org.jogamp.vecmath.Matrix4d;

/** A placement: a 4x4 transform. */
public class ModelData_Transformation {
	private final Matrix4d matrix = new Matrix4d();

	/** The identity. */
	public ModelData_Transformation() {
		matrix.setIdentity();
	}

	public ModelData_Transformation(Matrix4d matrix) {
		this.matrix.set(matrix);
	}

	/** This transform followed by other's (other applied first). */
	public ModelData_Transformation Multiplied(ModelData_Transformation other) {
		Matrix4d product = new Matrix4d(matrix);
		product.mul(other.matrix);
		return new ModelData_Transformation(product);
	}

	public Matrix4d Matrix() {
		return new Matrix4d(matrix);
	}
}

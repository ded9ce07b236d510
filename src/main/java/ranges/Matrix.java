package ranges;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 transform in double precision.
 */
public class Matrix extends Matrix4d {

	public Matrix() {
		super();
	}

	public Matrix(Matrix4d m) {
		super(m);
	}

	public Matrix(Matrix4f m) {
		super(m);
	}
}

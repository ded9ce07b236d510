package ranges;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 transform in single precision.
 */
public class Matrix4 extends Matrix4f {

	public Matrix4() {
		super();
	}

	public Matrix4(Matrix4f m) {
		super(m);
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}

	/**
	 * Copies the upper 3x3 part (rotation and scale) of this matrix into m.
	 */
	public final void getRotationScale(Matrix3d m) {
		m.m00 = m00;
		m.m01 = m01;
		m.m02 = m02;
		m.m10 = m10;
		m.m11 = m11;
		m.m12 = m12;
		m.m20 = m20;
		m.m21 = m21;
		m.m22 = m22;
	}
}

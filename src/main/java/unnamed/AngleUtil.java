package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Vector3d;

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

	/**
	 * The transform that scales by (sx, sy, sz) and turns by angle (radians, about the z axis) round the pivot o + p,
	 * then moves by t.
	 */
	public static Matrix buildTransform(double tx, double ty, double tz, double angle, double ox, double oy, double oz,
			double px, double py, double pz, double sx, double sy, double sz) {
		Matrix toPivot = newMatrix();
		toPivot.setTranslation(new Vector3d(tx + ox + px, ty + oy + py, tz + oz + pz));
		Matrix turn = newMatrix();
		turn.rotZ(angle);
		Matrix scale = newMatrix();
		scale.m00 = sx;
		scale.m11 = sy;
		scale.m22 = sz;
		Matrix fromPivot = newMatrix();
		fromPivot.setTranslation(new Vector3d(-ox - px, -oy - py, -oz - pz));
		return multiply(new Object[] { toPivot, turn, scale, fromPivot });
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

	/**
	 * The rotation of {@code matrix} as angles in radians about x, y and z, applied in that order
	 * (the matrix is Rz·Ry·Rx); its scale is left out.
	 */
	public static double[] toAngles(Matrix matrix) {
		org.jogamp.vecmath.Matrix3d r = new org.jogamp.vecmath.Matrix3d();
		matrix.getRotationScale(r);
		r.normalize();
		double y = Math.asin(Math.max(-1, Math.min(1, -r.m20)));
		if (Math.abs(r.m20) < 1 - 1e-9) {
			return new double[] { Math.atan2(r.m21, r.m22), y, Math.atan2(r.m10, r.m00) };
		}
		return new double[] { Math.atan2(-r.m12, r.m11), y, 0 };
	}

	/**
	 * The rotation whose matrix has the three axes as its columns, as an axis and an angle (radians); null when an
	 * axis is missing.
	 */
	public static AxisAngle4d toAxisAngle(Vector3d axisX, Vector3d axisY, Vector3d axisZ) {
		if (axisX == null || axisY == null || axisZ == null) {
			return null;
		}
		Matrix3d rotation = new Matrix3d();
		rotation.setColumn(0, axisX);
		rotation.setColumn(1, axisY);
		rotation.setColumn(2, axisZ);
		AxisAngle4d axisAngle = new AxisAngle4d();
		axisAngle.set(rotation);
		return axisAngle;
	}

	/**
	 * Sets {@code out} to the unit vector of the direction given by its azimuth (about z, from x) and
	 * elevation (up from the x-y plane), in radians.
	 */
	public static void fromAngles(double azimuth, double elevation, ranges.GeoPoint out) {
		out.set(Math.cos(elevation) * Math.cos(azimuth), Math.cos(elevation) * Math.sin(azimuth), Math.sin(elevation));
	}

	/** The transform in a transform file (see {@link App3#read(java.nio.file.Path)}), with its translation. */
	public static Matrix readMatrix(java.nio.file.Path file) {
		return App3.read(file).toMatrix(true);
	}

	/** The transform as the text of a transform file (see {@link Geometry2#formatMatrix}). */
	public static String format(ranges.Matrix4 transform) {
		return Geometry2.formatMatrix(transform, true, false);
	}

	/** The inverse of the matrix, as a new matrix. */
	public static Matrix invert(Matrix matrix) {
		Matrix inverse = new Matrix(matrix);
		inverse.invert();
		return inverse;
	}
}

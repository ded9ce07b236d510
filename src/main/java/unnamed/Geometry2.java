package unnamed;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Matrix4;
import ranges.Vector3;
import ranges.Vector32;

/**
 * Geometry helpers: transforms of points and matrix texts.
 */
public class Geometry2 {

	/**
	 * Turns the Y-up axes of the formats other than the application's own into its Z-up
	 * axes: a quarter turn about X.
	 */
	public static final Matrix ALIGNMENT = quarterTurnAboutX();

	private static Matrix quarterTurnAboutX() {
		Matrix matrix = new Matrix();
		matrix.rotX(Math.PI / 2);
		return matrix;
	}

	/**
	 * {@code transform} as a rigid transform: its rotation orthonormalised (scale and shear
	 * dropped), its translation kept.
	 */
	/**
	 * The transform that moves a layer from its old point to {@code position} and scales it by {@code scale}, from the
	 * source profile to the target one. The old point is the measured one when {@code measured}, else {@code offsets}.
	 */
	public static Matrix createTransform(boolean measured, Vector32 position, Vector3 measuredPoint, Vector3 offsets, Vector3 scale,
			Catalog catalog, Preset target, Preset source) {
		Vector3 from = measured ? measuredPoint : offsets;
		Matrix transform = AngleUtil.newMatrix();
		transform.setTranslation(new Vector3d(position.x - from.x, position.y - from.y, position.z - from.z));
		Matrix scaling = AngleUtil.newMatrix();
		scaling.m00 = scale.x;
		scaling.m11 = scale.y;
		scaling.m22 = scale.z;
		transform.mul(scaling);
		if (target instanceof Configuration profile && profile.getTransform() != null) {
			Matrix inverse = new Matrix(profile.getTransform());
			inverse.invert();
			transform.mul(inverse);
		}
		if (source instanceof Configuration profile && profile.getTransform() != null) {
			transform.mul(profile.getTransform());
		}
		return transform;
	}

	public static Matrix convert(Matrix transform) {
		Matrix3d rotation = new Matrix3d();
		Vector3d translation = new Vector3d();
		transform.get(rotation, translation);
		Matrix rigid = new Matrix();
		rigid.set(rotation, translation, 1.0);
		return rigid;
	}

	/**
	 * The world position of a point given in display coordinates. The application shows its world
	 * coordinates as they are, so this is the same point.
	 */
	public static Vector3 fromDisplay(double x, double y, double z) {
		return new Vector3(x, y, z);
	}

	/** The display coordinates of a world position (see {@link #fromDisplay}). */
	public static Vector3 toDisplay(double x, double y, double z) {
		return new Vector3(x, y, z);
	}

	/** {@code point} transformed by {@code matrix} (a copy of it when the matrix is null). */
	public static GeoPoint transform(GeoPoint point, Matrix matrix) {
		GeoPoint result = new GeoPoint(point);
		if (matrix != null) {
			matrix.transform(result);
		}
		return result;
	}

	/**
	 * The entries of the affine part of {@code matrix} (its first three rows), row by
	 * row, separated by spaces.
	 *
	 * @param withTranslation whether each row ends with its translation entry
	 * @param multiline whether each row goes on a line of its own
	 */
	public static String formatMatrix(Matrix4 matrix, boolean withTranslation, boolean multiline) {
		int columns = withTranslation ? 4 : 3;
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < 3; row++) {
			if (row > 0) {
				text.append(multiline ? '\n' : ' ');
			}
			for (int column = 0; column < columns; column++) {
				if (column > 0) {
					text.append(' ');
				}
				text.append(matrix.getElement(row, column));
			}
		}
		return text.toString();
	}

	/** Sets to zero the components of {@code v} that are noise next to its largest one (below a millionth of it). */
	public static void adjust(Vector3 v) {
		double largest = Math.max(Math.abs(v.x), Math.max(Math.abs(v.y), Math.abs(v.z)));
		double noise = largest * 1e-6;
		v.set(Math.abs(v.x) < noise ? 0 : v.x, Math.abs(v.y) < noise ? 0 : v.y, Math.abs(v.z) < noise ? 0 : v.z);
	}

	/** The point as a {@link Vector32}. */
	public static Vector32 toVector(Point3d point) {
		return new Vector32(point);
	}

	/** The direction as a {@link Vector3}. */
	public static Vector3 toVector(Vector3d direction) {
		return new Vector3(direction);
	}
}

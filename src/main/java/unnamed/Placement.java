package unnamed;

import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Vector3f;

import ranges.Matrix;
import ranges.Matrix4;
import ranges.Vector32;

/** Where an object of the scene stands: its transform and the origin it turns about. */
public class Placement {
	static final String MATRIX = "matrix";
	private static final String ORIGIN = "origin";

	private final Matrix4 matrix = new Matrix4();
	private final Vector32 origin = new Vector32();

	public Placement() {
		matrix.setIdentity();
	}

	public Matrix4 getMatrix() {
		return matrix;
	}

	/** The transform in double precision, inverted when asked. */
	public Matrix getMatrix(boolean inverse) {
		Matrix m = new Matrix(matrix);
		if (inverse) {
			m.invert();
		}
		return m;
	}

	/** The translation of the transform. */
	public Vector32 getPosition() {
		return new Vector32(matrix.m03, matrix.m13, matrix.m23);
	}

	public void setOrigin(Vector32 origin) {
		this.origin.set(origin);
	}

	/** The transform and origin as they are now, to be put back by {@link #applyTo}. */
	public PropertyMap getProperties() {
		PropertyMap state = new PropertyMap();
		state.put(MATRIX, new Matrix4(matrix));
		state.put(ORIGIN, new Vector32(origin));
		return state;
	}

	/**
	 * Puts back the parts of a state of {@link #getProperties()} that the flags name, after
	 * {@code transform}: the translation, the rotation, the scale and the origin.
	 */
	public void applyTo(Matrix transform, PropertyMap state, boolean translation, boolean rotation, boolean scale, boolean withOrigin) {
		Matrix target = new Matrix(transform);
		target.mul(new Matrix((Matrix4) state.get(MATRIX)));
		Matrix4 result = new Matrix4(target);
		if (translation) {
			Vector3f t = new Vector3f();
			result.get(t);
			matrix.setTranslation(t);
		}
		if (rotation || scale) {
			Matrix3f r = new Matrix3f();
			float s = result.get(r, new Vector3f());
			Matrix3f kept = new Matrix3f();
			float oldScale = matrix.get(kept, new Vector3f());
			matrix.setRotation(rotation ? r : kept);
			matrix.setScale(scale ? s : oldScale);
		}
		if (withOrigin) {
			origin.set((Vector32) state.get(ORIGIN));
		}
	}
}

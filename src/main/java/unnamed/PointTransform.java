/*
 * Transforms a new vector built from the point, so the caller's tuple is left unmoved.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3f;

import ranges.Matrix;
import ranges.Vector32;

/**
 * Moves points by matrices.
 */
public class PointTransform {
	public static Vector32 apply(Tuple3f point, Matrix matrix) {
		Vector32 p = new Vector32(point);
		matrix.transform(p);
		return p;
	}
}

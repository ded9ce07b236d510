package unnamed;

import ranges.Matrix4;

/**
 * The coordinates of the homogeneous point (x, y, z, w) under a transform: w 1 for a point, 0 for a direction. A null
 * transform leaves the point as it is.
 */
public class Solver {
	public static double solveX(double x, double y, double z, double w, Matrix4 m) {
		return m == null ? x : m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double solveA(double x, double y, double z, double w, Matrix4 m) {
		return m == null ? y : m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double solveB(double x, double y, double z, double w, Matrix4 m) {
		return m == null ? z : m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}
}

package unnamed;

import ranges.Point3;
import ranges.Vector32;

/**
 * Conversions between world points and the ground plane (x, z) in homogeneous form.
 */
public class VectorFactory {
	private VectorFactory() {
	}

	/** A point read from a file, as a new world point. */
	public static Point3 convert(Point3 point) {
		return new Point3(point);
	}

	/** The ground-plane position (x, z, 1) of a world point. */
	public static Vector32 toPlane(Vector32 point) {
		return new Vector32(point.x, point.z, 1.0);
	}

	/** The world point (x, 0, y) of a ground-plane position (x, y, w). */
	public static Vector32 fromPlane(Vector32 plane) {
		return new Vector32(plane.x, 0.0, plane.y);
	}

	/** A new transform with the rotation of {@code rotation}. */
	public static ranges.Matrix fromRotation(ranges.Matrix rotation) {
		return new ranges.Matrix(rotation);
	}
}

package unnamed;

import ranges.Point3;

/**
 * Samples circles in a frame's plane.
 */
public class CircleSampler {
	/** count points evenly round the circle of radius about frame's origin, from its first axis on. */
	public static Point3[] sample(LocalFrame frame, double radius, int count) {
		Point3[] points = new Point3[count];
		for (int i = 0; i < count; i++) {
			double a = 2 * Math.PI * i / count;
			points[i] = new Point3(frame.pointOf(radius * Math.cos(a), radius * Math.sin(a), 0));
		}
		return points;
	}
}

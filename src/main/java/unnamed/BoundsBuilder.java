package unnamed;

import java.util.List;

import ranges.Point3;

/**
 * Builds the world bounds of points.
 */
public class BoundsBuilder {
	public static FrameBounds of(List<Point3> points) {
		FrameBounds bounds = new FrameBounds();
		bounds.include(points);
		return bounds;
	}
}

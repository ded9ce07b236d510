package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ranges.Point3;

/**
 * Builds the outlines that dragged points snap to.
 */
public class SnapShapes {
	/** The loop of the points (the frame is not used: the points are taken as they lie). */
	public static SnapTarget hullShape(List<Point3> points, LocalFrame frame) {
		List<Point3> loop = new ArrayList<>();
		if (points != null)
			for (Point3 p : points)
				loop.add(new Point3(p));
		return new SnapTarget(List.of(loop));
	}

	/** The width by height rectangle centred in the frame. */
	public static SnapTarget boxShape(LocalFrame frame, double width, double height) {
		return new SnapTarget(List.of(frame.quadCorners(0, 0, 0, width, height)));
	}

	public static SnapTarget cylinderShape(LocalFrame frame, double radius) {
		return new SnapTarget(List.of(Arrays.asList(CircleSampler.sample(frame, radius, SpatialPolygon.SEGMENT_COUNT))));
	}

	/** The two rectangles, of a and of b, together; reversed, b's loop runs the other way. */
	public static SnapTarget joinedBoxShape(LocalFrame a, double widthA, double heightA, LocalFrame b, double widthB,
			double heightB, boolean reversed) {
		List<Point3> second = new ArrayList<>(b.quadCorners(0, 0, 0, widthB, heightB));
		if (reversed)
			java.util.Collections.reverse(second);
		return new SnapTarget(List.of(a.quadCorners(0, 0, 0, widthA, heightA), second));
	}

	public static SnapTarget joinedCylinderShape(LocalFrame a, double radiusA, LocalFrame b, double radiusB,
			boolean reversed) {
		List<Point3> second = new ArrayList<>(Arrays.asList(CircleSampler.sample(b, radiusB, SpatialPolygon.SEGMENT_COUNT)));
		if (reversed)
			java.util.Collections.reverse(second);
		return new SnapTarget(List.of(Arrays.asList(CircleSampler.sample(a, radiusA, SpatialPolygon.SEGMENT_COUNT)), second));
	}
}

package unnamed;

import java.util.List;

import ranges.Point3;

/** Tests on polylines. */
public class Polylines {
	/** Whether all the points lie within tolerance of the plane that they span. */
	public static boolean isFlat(List<Point3> points, double tolerance) {
		PolylineBuilder builder = new PolylineBuilder(points, false);
		LocalFrame frame = builder.getFrame();
		if (frame == null)
			return false;
		for (Point3 p : points)
			if (Math.abs(frame.toLocal(new ranges.Vector32(p)).z) > tolerance)
				return false;
		return true;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import ranges.Point3;

/** Operations on lists of points. */
public class PointListUtil {
	/** The points in reverse order, starting at the one at start: the same loop turning the other way. */
	public static List<Point3> sliceFrom(List<Point3> points, int start) {
		List<Point3> result = new ArrayList<>();
		for (int i = 0; i < points.size(); i++)
			result.add(points.get(Math.floorMod(start - i, points.size())));
		return result;
	}
}

package unnamed;

import java.util.List;

import ranges.Point3;

/** A closed loop of points, such as a hole inside an outline. */
public class PointLoop {
	private final List<Point3> points;

	public PointLoop(List<Point3> points) {
		this.points = points;
	}

	public List<Point3> getPoints() {
		return points;
	}
}

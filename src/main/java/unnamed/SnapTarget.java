package unnamed;

import java.util.List;

import ranges.Point3;

/**
 * The outline that dragged points snap to: closed loops of world points.
 */
public class SnapTarget {
	final List<List<Point3>> loops;

	public SnapTarget(List<List<Point3>> loops) {
		this.loops = loops;
	}
}

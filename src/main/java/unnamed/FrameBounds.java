package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import ranges.Point3;
import ranges.Vector32;

/**
 * The bounds that an editor of a view frames; a view toolbar shows whether one is open. They are a box along the
 * axes of a frame (the world's unless given), grown by the points included.
 */
public class FrameBounds {
	private final LocalFrame frame;
	private Vector32 min;
	private Vector32 max;

	public FrameBounds() {
		this(new LocalFrame());
	}

	public FrameBounds(LocalFrame frame) {
		this.frame = frame;
	}

	/** The bounds in base of the width by height rectangle centred in shape. */
	public static FrameBounds of(LocalFrame shape, LocalFrame base, double width, double height) {
		if (shape == null || base == null)
			return null;
		FrameBounds bounds = new FrameBounds(base);
		bounds.include(shape.quadCorners(0, 0, 0, width, height));
		return bounds;
	}

	/** Whether bounds hold a point. */
	public static boolean isValid(FrameBounds bounds) {
		return bounds != null && bounds.hasPoints();
	}

	public void include(List<? extends Tuple3f> points) {
		if (points == null)
			return;
		for (Tuple3f p : points) {
			Vector32 local = frame.toLocal(new Vector32(p));
			if (min == null) {
				min = new Vector32(local);
				max = new Vector32(local);
			}
			min.set(Math.min(min.x, local.x), Math.min(min.y, local.y), Math.min(min.z, local.z));
			max.set(Math.max(max.x, local.x), Math.max(max.y, local.y), Math.max(max.z, local.z));
		}
	}

	public boolean hasPoints() {
		return min != null;
	}

	/** The least corner in the frame's coordinates. */
	public Vector32 getMin() {
		return min;
	}

	public Vector32 getMax() {
		return max;
	}

	/** Half the size along the frame's first axis. */
	public double getExtentX() {
		return hasPoints() ? (max.x - min.x) / 2 : 0;
	}

	public double getExtentY() {
		return hasPoints() ? (max.y - min.y) / 2 : 0;
	}

	/** Whether the box of the world points overlaps these bounds. */
	public boolean overlaps(List<Point3> points) {
		if (!hasPoints() || points == null || points.isEmpty())
			return false;
		FrameBounds other = new FrameBounds(frame);
		other.include(points);
		return other.min.x <= max.x && other.max.x >= min.x && other.min.y <= max.y && other.max.y >= min.y
				&& other.min.z <= max.z && other.max.z >= min.z;
	}
}

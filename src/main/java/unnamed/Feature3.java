package unnamed;

import org.jogamp.vecmath.Tuple3d;

import ranges.Vector32;

/** A box region of space: width by height across a frame's third axis, from its origin for a length along it. */
public class Feature3 implements Volume {
	private final LocalFrame frame;
	private final double width;
	private final double height;
	private final double length;

	private Feature3(LocalFrame frame, double width, double height, double length) {
		this.frame = new LocalFrame(frame);
		this.width = width;
		this.height = height;
		this.length = length;
	}

	public static Feature3 create(LocalFrame frame, Catalog catalog, double width, double height, double length) {
		return new Feature3(frame, width, height, length);
	}

	@Override
	public boolean contains(Tuple3d point) {
		Vector32 p = frame.toLocal(point);
		return Math.abs(p.x) <= width / 2 && Math.abs(p.y) <= height / 2 && p.z >= 0 && p.z <= length;
	}
}

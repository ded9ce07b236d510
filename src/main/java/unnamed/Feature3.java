package unnamed;

import org.jogamp.vecmath.Tuple3d;

import ranges.Vector32;

/**
 * A box region of space: width by height across a frame's third axis, from its origin for a length along it. Seen
 * from above, an upright box is a map's footprint of an item.
 */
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

	/** The upright box of the bounds (from their lowest point up); null when, seen from above, they cover no area. */
	public static Feature3 fromBounds(FrameBounds bounds, Catalog catalog) {
		if (!FrameBounds.hasExtent(bounds)) {
			return null;
		}
		Vector32 min = bounds.getMin();
		Vector32 max = bounds.getMax();
		LocalFrame frame = new LocalFrame();
		frame.setOrigin(new Vector32((min.x + max.x) / 2, (min.y + max.y) / 2, min.z));
		return create(frame, catalog, max.x - min.x, max.y - min.y, max.z - min.z);
	}

	/** Whether the box covers an area across its frame's third axis. */
	public boolean hasGeometry() {
		return width > 0 && height > 0;
	}

	/** The box seen along its frame's third axis: its x and y extent. */
	public java.awt.geom.Rectangle2D getFootprint() {
		Vector32 low = frame.pointOf(-width / 2, -height / 2, 0);
		Vector32 high = frame.pointOf(width / 2, height / 2, 0);
		java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(low.x, low.y, 0, 0);
		box.add(high.x, high.y);
		return box;
	}
}

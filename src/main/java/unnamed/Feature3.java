package unnamed;

/** A footprint on the map: a rectangle in the x-y plane of a catalog. */
public class Feature3 {
	final double minX, minY, maxX, maxY;

	Feature3(double minX, double minY, double maxX, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	/** The footprint of the bounds in the catalog; null when they have no extent. */
	public static Feature3 fromBounds(FrameBounds bounds, Catalog catalog) {
		if (!FrameBounds.hasExtent(bounds)) {
			return null;
		}
		return new Feature3(bounds.getMin().x, bounds.getMin().y, bounds.getMax().x, bounds.getMax().y);
	}

	/** Whether the footprint covers an area. */
	public boolean hasGeometry() {
		return maxX > minX && maxY > minY;
	}
}

package unnamed;

import java.util.Date;

import ranges.Matrix4;

/** An item that an importer reads from a survey file: its name, placement, size and date. */
public class ItemRecord extends DataItem implements Volume {
	private final App app;
	private final Catalog catalog;
	private double size;
	private Date date;

	public ItemRecord(App app, Catalog catalog) {
		this.app = app;
		this.catalog = catalog;
	}

	/** Places the item by {@code transform}; null keeps it where it is. */
	public void setTransform(Matrix4 transform) {
		if (transform != null) {
			getPlacement().getMatrix().set(transform);
		}
	}

	/** The size the item is shown at. */
	public void setSize(double size, boolean notify) {
		this.size = size;
	}

	/** The cube of the item's size around its position. */
	@Override
	public FrameBounds getFrameBounds() {
		FrameBounds bounds = super.getFrameBounds();
		ranges.Vector32 position = getPlacement().getPosition();
		double half = size / 2;
		bounds.include(new ranges.Point3((float) (position.x - half), (float) (position.y - half), (float) (position.z - half)));
		bounds.include(new ranges.Point3((float) (position.x + half), (float) (position.y + half), (float) (position.z + half)));
		return bounds;
	}

	/** When the item was surveyed. */
	public void setDate(Date date, boolean notify) {
		this.date = date;
	}

	/** The centre and radius of the ball the item stands for in a search. */
	private ranges.Vector32 center = new ranges.Vector32();
	private double radius;

	/** Puts the item at the point. */
	public void init(org.jogamp.vecmath.Tuple3d point, Catalog catalog, boolean notify) {
		center = new ranges.Vector32(point);
	}

	public void setRadius(double radius, boolean notify) {
		this.radius = radius;
	}

	/** Nothing is worked out from the centre and radius beforehand. */
	public void build() {
	}

	@Override
	public Catalog getCatalog() {
		return catalog;
	}

	/** Whether the point lies in the item's ball. */
	@Override
	public boolean contains(org.jogamp.vecmath.Tuple3d point) {
		return center.distance(new ranges.Vector32(point)) <= radius;
	}
}

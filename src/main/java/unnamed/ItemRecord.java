package unnamed;

import java.util.Date;

import ranges.Matrix4;

/** An item that an importer reads from a survey file: its name, placement, size and date. */
public class ItemRecord extends DataItem {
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

	@Override
	public Catalog getCatalog() {
		return catalog;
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
}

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

	/** When the item was surveyed. */
	public void setDate(Date date, boolean notify) {
		this.date = date;
	}
}

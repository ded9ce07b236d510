package unnamed;

import ranges.GeoPoint;

/** A named shape (page) of a data item: its id, position, comment and where it comes from. */
public class Shape {
	String name;
	int id;
	double x;
	double y;
	double z;
	String comment = "";
	boolean active = true;
	boolean editable = true;
	ItemSource source = ItemSource.USER_DEFINED;

	public Shape(String name) {
		this.name = name;
	}

	/** A new shape, defined by the user. */
	public Shape() {
		this("");
	}

	public String getName() {
		return name;
	}

	/** The shape's position. */
	public GeoPoint getOrigin() {
		return new GeoPoint(x, y, z);
	}

	public boolean isEditable() {
		return editable;
	}

	public ItemSource getSource() {
		return source;
	}

	/** Takes the values of {@code other}. */
	public void assign(Shape other) {
		name = other.name;
		id = other.id;
		x = other.x;
		y = other.y;
		z = other.z;
		comment = other.comment;
		active = other.active;
		editable = other.editable;
		source = other.source;
	}

	/** A new shape with the values of this one. */
	public Shape copy() {
		Shape copy = new Shape();
		copy.assign(this);
		return copy;
	}
}

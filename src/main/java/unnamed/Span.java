package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/** A cylinder item: the straight piece of a pipe between two end points, with its radius. */
public class Span extends DataItem implements Volume {
	private final Vector32[] ends = { new Vector32(), new Vector32() };
	private double radius;
	private ItemOptions options = new ItemOptions(false, false, false);
	/** The unit axis and the length, as {@link #build()} last worked them out. */
	private Vector3 axis = new Vector3(0, 0, 1);
	private double length;

	public Span(App app, Catalog catalog) {
		setOwner(catalog);
	}

	/** Puts the ends and the radius; {@link #build()} then works out the rest. */
	public void setEnds(Tuple3d a, Tuple3d b, double radius) {
		ends[0] = new Vector32(a);
		ends[1] = new Vector32(b);
		this.radius = radius;
	}

	public void setEndpoint(int index, Tuple3d point) {
		ends[index] = new Vector32(point);
	}

	/** Works out the axis and the length from the ends. */
	public void build() {
		length = ends[0].distance(ends[1]);
		Vector3 d = VectorMath.direction(ends[0], ends[1]);
		if (d != null)
			axis = d;
	}

	/** Stamps the item as changed now. */
	public void refresh() {
		setModified(new java.util.Date(), true);
	}

	public Vector32 endpoint(int index, boolean local) {
		return new Vector32(ends[index]);
	}

	public Point3 endpointFloat(int index, boolean local) {
		return new Point3(ends[index]);
	}

	public List<Point3> getPoints(boolean local) {
		List<Point3> points = new ArrayList<>();
		points.add(endpointFloat(0, local));
		points.add(endpointFloat(1, local));
		return points;
	}

	/** The unit direction from the first end to the second. */
	public Vector3 axis(boolean local) {
		return new Vector3(axis);
	}

	public double radius(boolean local) {
		return radius;
	}

	public float diameter(boolean local) {
		return (float) (2 * radius);
	}

	public double length(boolean local) {
		return length;
	}

	public void setOptions(ItemOptions options) {
		this.options = options;
	}

	public boolean checkLongAxis() {
		return options.isOverrideColor();
	}

	public boolean checkAspect() {
		return options.isKeepStyle();
	}

	public boolean checkBorder() {
		return options.isClipToBounds();
	}

	/** Whether the point lies inside the cylinder. */
	@Override
	public boolean contains(Tuple3d point) {
		Vector3 d = VectorMath.difference(ends[0], point);
		double along = d.dot(axis);
		if (along < 0 || along > length)
			return false;
		return d.lengthSquared() - along * along <= radius * radius;
	}

	/** The cylinder fitted to the samples within one and a half radii of its axis, between its ends. */
	@Override
	public Registry2 evaluate(List<Sample2> samples, List<Obstacle> obstacles, boolean flag, int mode) {
		if (samples == null)
			return null;
		Span near = new Span(null, owner());
		near.setEnds(ends[0], ends[1], 1.5 * radius);
		near.build();
		List<Sample> inside = new ArrayList<>();
		for (Sample2 s : samples)
			if (near.contains(s))
				inside.add(new Sample(s));
		return Fitter.fit(ends[0], ends[1], radius, inside, false);
	}
}

package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.jogamp.vecmath.Tuple3f;

import ranges.Point3;
import ranges.Vector32;

/**
 * An axis-aligned cube: its center and half its edge; the bounds that an editor of a view frames, or that an
 * indexing run covers. As the bounds of scene elements, a box along the axes of a frame (the world's unless
 * given), grown by the points included.
 */
public class FrameBounds {

	private Vector32 center = new Vector32();
	private double halfSize;
	private final LocalFrame frame;
	private Vector32 min;
	private Vector32 max;

	public FrameBounds() {
		this(new LocalFrame());
	}

	public FrameBounds(LocalFrame frame) {
		this.frame = frame;
	}

	/** Whether {@code file} is a bounds file that {@link #from(File)} can read. */
	public static boolean canLoad(File file) {
		return file != null && file.isFile();
	}

	/**
	 * The cube around the box a text file gives: the lowest x, y and z, then the highest, separated by white space.
	 *
	 * @throws IllegalArgumentException when the file can't be read or holds no such box
	 */
	public static FrameBounds from(File file) {
		try {
			String[] parts = Files.readString(file.toPath()).trim().split("\\s+");
			double[] box = new double[6];
			for (int i = 0; i < box.length; i++) {
				box[i] = Double.parseDouble(parts[i]);
			}
			return from(box);
		} catch (IOException | RuntimeException e) {
			throw new IllegalArgumentException(file + ": no bounds: " + e.getMessage(), e);
		}
	}

	/** The smallest cube around a box given as its lowest x, y and z, then its highest. */
	public static FrameBounds from(double[] box) {
		FrameBounds bounds = new FrameBounds();
		bounds.setCenter(new Vector32((box[0] + box[3]) / 2, (box[1] + box[4]) / 2, (box[2] + box[5]) / 2));
		bounds.setHalfSize(Math.max(box[3] - box[0], Math.max(box[4] - box[1], box[5] - box[2])) / 2);
		return bounds;
	}

	public Vector32 getCenter() {
		return center;
	}

	public void setCenter(Vector32 center) {
		this.center = center;
	}

	public void setHalfSize(double halfSize) {
		this.halfSize = halfSize;
	}

	/** The distance from the point to the cube; 0 inside it. */
	public double distanceTo(double x, double y, double z) {
		double dx = Math.max(0, Math.abs(x - center.x) - halfSize);
		double dy = Math.max(0, Math.abs(y - center.y) - halfSize);
		double dz = Math.max(0, Math.abs(z - center.z) - halfSize);
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The edge of the cube. */
	public double getExtent() {
		return 2 * halfSize;
	}

	/**
	 * One of the eight cubes of half the edge that this cube splits into.
	 *
	 * @param octant bit 0 set for the upper x half, bit 1 for the upper y half, bit 2 for the upper z half
	 */
	public FrameBounds octant(int octant) {
		double q = halfSize / 2;
		FrameBounds child = new FrameBounds();
		child.setCenter(new Vector32(center.x + ((octant & 1) != 0 ? q : -q), center.y + ((octant & 2) != 0 ? q : -q),
				center.z + ((octant & 4) != 0 ? q : -q)));
		child.setHalfSize(q);
		return child;
	}

	/** The octant ({@link #octant(int)}) that holds a point. */
	public int octantOf(double x, double y, double z) {
		return (x >= center.x ? 1 : 0) | (y >= center.y ? 2 : 0) | (z >= center.z ? 4 : 0);
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "center (%.3f, %.3f, %.3f), edge %.3f", center.x, center.y, center.z,
				getExtent());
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

	/** Grows the box by the corners of other's box. */
	public void include(FrameBounds other) {
		if (other == null || !other.hasPoints())
			return;
		for (int i = 0; i < 8; i++)
			include(List.of(new Point3(other.frame.pointOf((i & 1) == 0 ? other.min.x : other.max.x,
					(i & 2) == 0 ? other.min.y : other.max.y, (i & 4) == 0 ? other.min.z : other.max.z))));
	}

	/** Whether the bounds hold a box that is wide and deep (seen from above it covers an area). */
	public static boolean hasExtent(FrameBounds bounds) {
		return isValid(bounds) && bounds.getExtentX() > 0 && bounds.getExtentY() > 0;
	}

	/** Scales the box about its middle. */
	public void scale(double factor) {
		if (!hasPoints())
			return;
		Vector32 middle = new Vector32((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
		min.set(middle.x + (min.x - middle.x) * factor, middle.y + (min.y - middle.y) * factor, middle.z + (min.z - middle.z) * factor);
		max.set(middle.x + (max.x - middle.x) * factor, middle.y + (max.y - middle.y) * factor, middle.z + (max.z - middle.z) * factor);
	}

	public boolean hasPoints() {
		return min != null;
	}

	/** The eight corners of the box of the points, in the frame's coordinates or the world's; none without points. */
	public List<Point3> getCorners(boolean local) {
		List<Point3> corners = new java.util.ArrayList<>();
		for (int i = 0; hasPoints() && i < 8; i++) {
			double x = (i & 1) == 0 ? min.x : max.x, y = (i & 2) == 0 ? min.y : max.y, z = (i & 4) == 0 ? min.z : max.z;
			corners.add(local ? new Point3((float) x, (float) y, (float) z) : new Point3(frame.pointOf(x, y, z)));
		}
		return corners;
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

	public void include(Tuple3f point) {
		include(List.of(point));
	}

	public boolean isValid() {
		return hasPoints();
	}

	/** Whether the two boxes overlap: the other's corners, in this frame, overlap this box. */
	public boolean intersects(FrameBounds other) {
		if (other == null || !other.hasPoints() || !hasPoints())
			return false;
		java.util.List<Point3> corners = new java.util.ArrayList<>();
		for (int i = 0; i < 8; i++)
			corners.add(new Point3(other.frame.pointOf((i & 1) == 0 ? other.min.x : other.max.x,
					(i & 2) == 0 ? other.min.y : other.max.y, (i & 4) == 0 ? other.min.z : other.max.z)));
		return overlaps(corners);
	}

	/** Grows the box by the points. */
	public void addAll(List<? extends org.jogamp.vecmath.Tuple3d> points) {
		for (org.jogamp.vecmath.Tuple3d p : points)
			include(new Point3(p));
	}

	/** The size along the frame's first axis. */
	public double widthX() {
		return 2 * getExtentX();
	}

	public double widthY() {
		return 2 * getExtentY();
	}

	/** The size along the frame's third axis. */
	public double length() {
		return hasPoints() ? max.z - min.z : 0;
	}
}

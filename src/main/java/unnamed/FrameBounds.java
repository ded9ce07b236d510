package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import ranges.Vector32;

/**
 * An axis-aligned cube: its center and half its edge; the bounds that an editor of a view frames, or that an
 * indexing run covers.
 */
public class FrameBounds {

	private Vector32 center = new Vector32();
	private double halfSize;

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
}

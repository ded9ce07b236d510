package unnamed;

import java.util.ArrayList;
import java.util.List;

import ranges.Vector32;

/** A circle traced in a slice across an axis: its centre in the world and in the slice, its radius and its samples. */
public class ContourSegment {
	private final Vector32 center;
	private final double localX;
	private final double localY;
	private final double radius;
	private final List<Integer> indices;
	private final List<Sample> samples = new ArrayList<>();

	public ContourSegment(Vector32 center, double localX, double localY, double radius, List<Integer> indices) {
		this.center = center;
		this.localX = localX;
		this.localY = localY;
		this.radius = radius;
		this.indices = indices;
	}

	public Vector32 center() {
		return new Vector32(center);
	}

	public double radius() {
		return radius;
	}

	/** Whether the slice's point (x, y) lies within the circle. */
	public boolean encloses(double x, double y) {
		return Math.hypot(x - localX, y - localY) <= radius;
	}

	/** Takes its samples from the list its indices point into. */
	public void attach(List<Sample> all) {
		samples.clear();
		for (int i : indices)
			if (i >= 0 && i < all.size())
				samples.add(all.get(i));
	}

	public List<Sample> samples() {
		return samples;
	}
}

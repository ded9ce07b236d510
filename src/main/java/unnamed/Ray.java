package unnamed;

import ranges.Angles;
import ranges.Vector32;

/**
 * The ray of the scene that a pixel of a view shows, from the camera into the scene.
 */
public class Ray {
	/** How far the ray reaches. */
	private static final double FAR = 1e4;
	private final Vector32 start;
	private final Vector32 end;

	/** The ray through pixel in a view of size pixels, in the project's frame of converter. */
	public Ray(Validator view, Angles pixel, Angles size, Config2 converter) {
		Vector32[] ends = view.rayAt(pixel.x, pixel.y, size.x, size.y, FAR);
		converter.getTransform(true).transform(ends[0]);
		converter.getTransform(true).transform(ends[1]);
		start = ends[0];
		end = ends[1];
	}

	public Vector32 getStart() {
		return start;
	}

	public Vector32 getEnd() {
		return end;
	}
}

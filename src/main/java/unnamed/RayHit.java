package unnamed;

import ranges.Vector32;

/**
 * Where a ray meets a shape: the point and its distance along the ray.
 */
public class RayHit {
	public final Vector32 point;
	public final double distance;

	public RayHit(Vector32 point, double distance) {
		this.point = point;
		this.distance = distance;
	}
}

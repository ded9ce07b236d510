package unnamed;

import ranges.Vector3;
import ranges.Vector32;

/**
 * A view frustum: an eye, the direction it looks in, its up direction, the half angles of its field of view and
 * its near and far distances. The callers read its direction and its scale.
 */
public class Layer {
	private final Vector3 direction;
	private final double halfAngleX;

	public Layer(Vector32 eye, Vector3 direction, Vector3 up, double halfAngleX, double halfAngleY, double near, double far) {
		this.direction = new Vector3(direction);
		this.direction.normalize();
		this.halfAngleX = halfAngleX;
	}

	/** The direction the frustum looks in (a unit vector). */
	public Vector3 vector() {
		return new Vector3(direction);
	}

	/** Pixels per unit of length at distance 1 when the frustum's width is shown on width pixels. */
	public double scaleFor(int width) {
		return width / (2 * Math.tan(halfAngleX));
	}
}

package unnamed;

import ranges.Vector3;
import ranges.Vector32;

/**
 * A view frustum: an eye, the direction it looks in, its up direction, the half angles of its field of view and
 * its near and far distances. The callers read its direction and its scale.
 */
public class Layer {
	private final Vector32 eye;
	private final Vector3 direction;
	private final Vector3 up;
	private final double halfAngleX;
	private final double halfAngleY;

	public Layer(Vector32 eye, Vector3 direction, Vector3 up, double halfAngleX, double halfAngleY, double near, double far) {
		this.direction = new Vector3(direction);
		this.direction.normalize();
		this.eye = new Vector32(eye);
		// the up direction square to the view direction
		Vector3 right = new Vector3();
		right.cross(this.direction, up);
		this.up = new Vector3();
		this.up.cross(right, this.direction);
		this.up.normalize();
		this.halfAngleX = halfAngleX;
		this.halfAngleY = halfAngleY;
	}

	/** The direction the frustum looks in (a unit vector). */
	public Vector3 vector() {
		return new Vector3(direction);
	}

	/** Pixels per unit of length at distance 1 when the frustum's width is shown on width pixels. */
	public double scaleFor(int width) {
		return width / (2 * Math.tan(halfAngleX));
	}

	public Vector32 eye() {
		return new Vector32(eye);
	}

	/** The up direction, square to the direction the frustum looks in. */
	public Vector3 up() {
		return new Vector3(up);
	}

	/** The height in pixels that width pixels span, by the ratio of the half angles. */
	public int heightFor(int width) {
		return (int) Math.round(width * Math.tan(halfAngleY) / Math.tan(halfAngleX));
	}
}

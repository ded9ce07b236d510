package unnamed;

import ranges.Vector3;
import ranges.Vector32;

/**
 * A local coordinate frame in the world: an origin and three orthonormal axes.
 */
public class LocalFrame {
	private final Vector32 origin;
	private final Vector3 firstAxis;
	private final Vector3 secondAxis;
	private final Vector3 thirdAxis;

	/** The world frame: origin 0, axes x, y and z. */
	public LocalFrame() {
		this(new Vector32(), new Vector3(1, 0, 0), new Vector3(0, 1, 0));
	}

	/** A copy of frame. */
	public LocalFrame(LocalFrame frame) {
		this(frame.origin, frame.firstAxis, frame.secondAxis);
	}

	/** The frame at origin whose first axis is first and whose second lies in the plane of first and second. */
	public LocalFrame(Vector32 origin, Vector3 first, Vector3 second) {
		this.origin = new Vector32(origin);
		firstAxis = new Vector3(first);
		firstAxis.normalize();
		thirdAxis = new Vector3();
		thirdAxis.cross(firstAxis, second);
		thirdAxis.normalize();
		secondAxis = new Vector3();
		secondAxis.cross(thirdAxis, firstAxis);
	}

	public Vector32 getOrigin() {
		return origin;
	}

	public Vector3 getFirstAxis() {
		return firstAxis;
	}

	public Vector3 getSecondAxis() {
		return secondAxis;
	}

	public Vector3 getThirdAxis() {
		return thirdAxis;
	}
}

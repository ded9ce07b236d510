package unnamed;

import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;

import ranges.GeoPoint;
import ranges.Vector3;

/**
 * The drawing being edited: its frame, and the steps that move or turn the selected points of a data node.
 */
public class Drawing {
	private static int decimals = 3;
	private final LocalFrame frame;
	private TransformMode mode = TransformMode.DEFAULT;

	public Drawing(LocalFrame frame) {
		this.frame = frame;
	}

	public LocalFrame getFrame() {
		return frame;
	}

	/** Sets what the next steps on feature do, and the decimals that the points keep after them. */
	public void apply(Feature2 feature, TransformMode mode, int precision) {
		this.mode = mode;
		decimals = precision;
	}

	/**
	 * Moves the selected points by amount along axis (TRANSLATE), or turns them by amount radians about axis
	 * through the frame's origin (ROTATE).
	 */
	public void apply(Feature2 feature, Vector3 axis, double amount, Selection selection) {
		Matrix3d rotation = new Matrix3d();
		rotation.set(new AxisAngle4d(axis, amount));
		for (GeoPoint point : selection.getElements()) {
			if (mode == TransformMode.TRANSLATE) {
				point.scaleAdd(amount, axis, point);
			} else if (mode == TransformMode.ROTATE) {
				point.sub(frame.getOrigin());
				rotation.transform(point);
				point.add(frame.getOrigin());
			}
		}
	}

	/** Rounds the points of feature to the decimals of the last step, when round is set. */
	public static void apply(Feature2 feature, List<GeoPoint> elements, boolean round) {
		if (!round) {
			return;
		}
		double scale = Math.pow(10, decimals);
		for (GeoPoint point : elements) {
			point.set(Math.round(point.x * scale) / scale, Math.round(point.y * scale) / scale,
					Math.round(point.z * scale) / scale);
		}
	}
}

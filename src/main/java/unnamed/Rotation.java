package unnamed;

import ranges.Tuple;
import ranges.Vector3;

/**
 * Three clicked points: the result is the normal of the plane through them (the axis to turn about).
 */
public class Rotation extends PointSelector {
	public Rotation() {
		super(3);
	}

	@Override
	public Object getResult() {
		if (!isDone()) {
			return null;
		}
		Vector3 normal = new Vector3();
		normal.cross(VectorMath.difference(points.get(0), points.get(1)), VectorMath.difference(points.get(0), points.get(2)));
		return new Tuple(normal);
	}
}

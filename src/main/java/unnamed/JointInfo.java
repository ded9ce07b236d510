package unnamed;

import ranges.Vector3;

/**
 * What a pair of quads that meet shows: the distance between their centres and the angle between their planes.
 */
public class JointInfo {
	/** The distance (in the display frame) and the angle in degrees; null when a frame is missing. */
	public static PropertyMap collect(LocalFrame base, LocalFrame otherBase, LocalFrame shape, LocalFrame otherShape,
			double width, double height, double otherWidth, double otherHeight, Config2 converter) {
		if (base == null || otherBase == null || shape == null || otherShape == null)
			return null;
		PropertyMap info = new PropertyMap();
		info.put(JointInfo.class.getSimpleName() + ".distance", shape.getOrigin().distance(otherShape.getOrigin()));
		Vector3 n = shape.getDirection();
		double cos = Math.max(-1, Math.min(1, n.dot(otherShape.getDirection())));
		info.put(JointInfo.class.getSimpleName() + ".angle", Math.toDegrees(Math.acos(cos)));
		return info;
	}
}

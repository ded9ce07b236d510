package unnamed;

import ranges.GeoPoint;

/**
 * The pointer over the scene view: where it hits the scene, if anywhere.
 */
public class PointerEvent {
	/** A point of the scene under the pointer. */
	public static class Hit {
		private final GeoPoint point;

		public Hit(GeoPoint point) {
			this.point = point;
		}

		public GeoPoint getPoint() {
			return point;
		}
	}

	private final Hit position;

	/** @param point the scene point under the pointer, or null when it hits nothing */
	public PointerEvent(GeoPoint point) {
		position = point == null ? null : new Hit(point);
	}

	public Hit getPosition() {
		return position;
	}
}

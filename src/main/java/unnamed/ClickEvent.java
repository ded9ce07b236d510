package unnamed;

import ranges.GeoPoint;

/**
 * A pointer event at a point of the scene, handed to an {@link Interaction}.
 */
public class ClickEvent {
	private final GeoPoint point;
	private final EventType2 type;

	public ClickEvent(GeoPoint point, EventType2 type) {
		this.point = point;
		this.type = type;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public EventType2 getType() {
		return type;
	}
}

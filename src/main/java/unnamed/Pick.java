package unnamed;

import java.util.List;

/** A point picked on the measured points, with the regions around it that the pick limits a search to. */
public class Pick {
	private final PickTarget target;
	private final List<Obstacle> items;

	public Pick(PickTarget target, List<Obstacle> items) {
		this.target = target;
		this.items = items;
	}

	public PickTarget target() {
		return target;
	}

	public List<Obstacle> items() {
		return items;
	}
}

/*
 * Collects clicked scene points up to a set count and ignores later clicks; once full, isDone
 * holds and getResult combines only the first two points held.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ranges.GeoPoint;

/**
 * Two clicked points: the result is the vector from the first to the second.
 */
public class PointSelector implements Interaction {
	protected final List<GeoPoint> points = new ArrayList<>();
	private final int needed;

	public PointSelector() {
		this(2);
	}

	protected PointSelector(int needed) {
		this.needed = needed;
	}

	@Override
	public void handle(ClickEvent event) {
		// Later clicks are dropped, so the held points stay the ones clicked first.
		if (!isDone()) {
			points.add(new GeoPoint(event.getPoint()));
		}
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public boolean isDone() {
		return points.size() >= needed;
	}

	public GeoPoint getPoint(int index) {
		return points.get(index);
	}

	@Override
	public Object getResult() {
		return isDone() ? VectorMath.difference(points.get(0), points.get(1)) : null;
	}
}

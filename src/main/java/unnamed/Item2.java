package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

/**
 * An item of the scene that a result refers to: the object it places, its adjustable values, its child items, its
 * locks, and its timeline (the placements of the object by time, in milliseconds) when it moves over time.
 */
public class Item2 {
	private final Layer3 layer;
	private final ItemParameters parameters;
	private final ArrayList<Item2> children = new ArrayList<>();
	private final List<Lock> locks = new ArrayList<>();
	private final NavigableMap<Long, PropertyMap> timeline;
	/** The placement that the item's sheet gives it, as it was when the item was made */
	private final PropertyMap sheetProperties;
	private long time;

	public Item2(Layer3 layer, ItemParameters parameters, NavigableMap<Long, PropertyMap> timeline) {
		this.layer = layer;
		this.parameters = parameters;
		this.timeline = timeline;
		sheetProperties = layer.getProperties();
		time = timeline == null || timeline.isEmpty() ? 0 : timeline.firstKey();
	}

	public Layer3 getLayer() {
		return layer;
	}

	public ItemParameters getParameters() {
		return parameters;
	}

	public ArrayList<Item2> getChildren() {
		return children;
	}

	public List<Lock> getLocks() {
		return locks;
	}

	/** The placements by time; null when the item doesn't move over time. */
	public NavigableMap<Long, PropertyMap> getTimeline() {
		return timeline;
	}

	public PropertyMap getSheetProperties() {
		return sheetProperties;
	}

	/** Places the object as the state (see {@link Placement#getProperties()}) says. */
	public void applyProperties(PropertyMap state) {
		layer.applyTo(AngleUtil.newMatrix(), state, true, true, true, true);
	}

	/** Shows the object where its timeline places it at the current time. */
	public void updateView() {
		seek(0, time, null, false);
	}

	/** Keeps the object's placement as the timeline's placement at the current time. */
	public void updateTimeline() {
		timeline.put(time, layer.getProperties());
	}

	public Calendar getStartTime() {
		return calendarAt(timeline.firstKey());
	}

	public Calendar getEndTime() {
		return calendarAt(timeline.lastKey());
	}

	private static Calendar calendarAt(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	/**
	 * Goes to the time (milliseconds) and places the object as the timeline's last placement up to it; with record,
	 * the placement is kept at that time too.
	 */
	public void seek(int track, long millis, Object source, boolean record) {
		time = millis;
		if (timeline == null)
			return;
		Map.Entry<Long, PropertyMap> key = timeline.floorEntry(millis);
		if (key != null)
			applyProperties(key.getValue());
		if (record)
			updateTimeline();
	}
}

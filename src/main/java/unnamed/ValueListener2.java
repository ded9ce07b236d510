package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The clock of the timeline. Run at a fixed period, it moves the current time on while its mode is on, in its
 * direction, at its rate: a value of a time unit for each real second (one second a second at first). Past the end
 * time (or before the lower bound, running backward) it starts again from the other end when reset is on, and stops
 * there otherwise. It shows the time on its timeline and event panels and its caches.
 */
public class ValueListener2 implements Runnable {
	private final long periodMillis;
	private final List<TimelinePanel> panels = new ArrayList<>();
	private final List<Cache> caches = new ArrayList<>();
	private Calendar startTime = getDefaultTime();
	private Calendar endTime = getDefaultTime();
	private Date lowerBound = startTime.getTime();
	private final Calendar currentTime = getDefaultTime();
	private volatile boolean modeOn;
	private volatile boolean reset;
	private volatile Direction direction = Direction.FORWARD;
	private volatile int value = 1;
	private volatile TimeUnit2 unit = TimeUnit2.SECONDS;

	public ValueListener2(long periodMillis) {
		this.periodMillis = periodMillis;
	}

	/** The time of a clock without files: now. */
	public Calendar getDefaultTime() {
		return Calendar.getInstance();
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	/** Same as {@link #getStartTime()}. */
	public Calendar getStartDate() {
		return startTime;
	}

	/** Starts the clock's range, and its lower bound, at the date. */
	public synchronized void setStartDate(Date date) {
		startTime = Calendar.getInstance();
		startTime.setTime(date);
		lowerBound = date;
	}

	public synchronized void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public synchronized void setLowerBound(Date lowerBound) {
		this.lowerBound = lowerBound;
	}

	public synchronized void setCurrentTime(Date time) {
		currentTime.setTime(time);
	}

	/** Same as {@link #setCurrentTime}. */
	public void setDate(Date date) {
		setCurrentTime(date);
	}

	/** The current time; changing it moves the clock. */
	public Calendar getCurrentDate() {
		return currentTime;
	}

	/** Same as {@link #getCurrentDate()}. */
	public Calendar getDate() {
		return currentTime;
	}

	public void setModeOn(boolean modeOn) {
		this.modeOn = modeOn;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	/** Sets how many of the time unit pass each real second. */
	public void valueChanged(int value) {
		this.value = value;
	}

	public void unitChanged(TimeUnit2 unit) {
		this.unit = unit;
	}

	public void addTimelinePanel(TimelinePanel panel) {
		panels.add(panel);
	}

	/** The groups whose items the clock plays. */
	private final List<Group2> groups = new ArrayList<>();

	public void addGroup(Group2 group) {
		groups.add(group);
	}

	public void removeGroup(Group2 group) {
		groups.remove(group);
	}

	public List<Group2> getGroups() {
		return groups;
	}

	/** Whether the groups can be changed: the clock is not running. */
	public boolean canEdit() {
		return !modeOn;
	}

	public void addEventPanel(EventPanel panel) {
		panels.add(panel);
	}

	public void addCache(Cache cache) {
		caches.add(cache);
	}

	@Override
	public void run() {
		Date now;
		synchronized (this) {
			if (!modeOn) {
				return;
			}
			long step = (long) (TimeUnit2.convert(value, unit) * periodMillis / 1000.0);
			currentTime.setTimeInMillis(currentTime.getTimeInMillis() + (direction == Direction.FORWARD ? step : -step));
			boolean after = currentTime.after(endTime);
			if (after || currentTime.getTime().before(lowerBound)) {
				currentTime.setTime(after == reset ? lowerBound : endTime.getTime());
				modeOn = reset;
			}
			now = currentTime.getTime();
		}
		for (TimelinePanel panel : panels) {
			panel.getTime().setTime(now);
			panel.repaint();
		}
		for (Cache cache : caches) {
			cache.setTime(now);
		}
	}
}

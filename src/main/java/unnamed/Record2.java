package unnamed;

import ranges.Vector3;

/**
 * An entry of a track or a sheet: its number, position, rotation (radians), action, time (nanoseconds)
 * and note. The callers read the same values under several names.
 */
public class Record2 {
	private int index;
	private final Group group;
	private final Vector3 position;
	private final float rotation;
	private final String action;
	private long time;
	private final String note;

	public Record2(int index, Group group, double x, double y, double z, float rotation, String action, long time, String note) {
		this.index = index;
		this.group = group;
		this.position = new Vector3(x, y, z);
		this.rotation = rotation;
		this.action = action;
		this.time = time;
		this.note = note;
	}

	public int getIndex() {
		return index;
	}

	public int getId() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Vector3 getPosition() {
		return position;
	}

	public double getRotation() {
		return rotation;
	}

	public double getAngle() {
		return rotation;
	}

	public String getAction() {
		return action;
	}

	public String getLabel() {
		return action;
	}

	public String getName() {
		return action;
	}

	public long getTime() {
		return time;
	}

	public long getValue() {
		return time;
	}

	public void setValue(long time) {
		this.time = time;
	}

	public String getDescription() {
		return note;
	}

	public String getNote() {
		return note;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A node of a document's model (a group or an item), with the items that are linked to it as its members.
 * Also holds the flow-guard statics: values that only steer the callers' control flow. The callers work normally
 * while the mode is not 0.
 */
public abstract class Entity {
	private static int mode = 1;

	public static int mode() {
		return mode;
	}

	private final ArrayList<Item2> members = new ArrayList<>();

	/** The items linked to this node. */
	public ArrayList<Item2> getMembers() {
		return members;
	}

	public void addMember(Item2 item) {
		members.add(item);
	}

	public void removeMember(Item2 item) {
		members.remove(item);
	}

	public abstract Calendar getStart();

	public long getStartMillis() {
		return getStart().getTimeInMillis();
	}

	/** The y of the node's row on the timeline: the row of its start's time of day, below the top offset. */
	public int getY() {
		return RowLayout.topOffset + TimelinePanel.yOf(getStart());
	}
}

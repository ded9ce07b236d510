package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * An item of a group of a document (a key frame of a sequence, an element of a scene): its id and name, the
 * object of the scene it stands for, its preset group and shape, its start and duration, and the items it is
 * linked to (its memberships; each of those holds it among its members).
 */
public class Item2 extends Entity {
	private final Group2 container;
	private final Document3 document;
	private String id = "";
	private String name = "";
	private Layer3 layer;
	private Group group;
	private Shape shape;
	private long duration;
	private final Calendar startTime = Calendar.getInstance();
	private final ArrayList<Entity> memberships = new ArrayList<>();

	public Item2(Group2 container, Document3 document) {
		this.container = container;
		this.document = document;
	}

	/** The group that holds this item. */
	public Group2 getContainer() {
		return container;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The object of the scene that this item stands for. */
	public Layer3 getLayer() {
		return layer;
	}

	public void setLayer(Layer3 layer) {
		this.layer = layer;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	/** The duration, in milliseconds. */
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	/** The start plus the duration. */
	public Calendar getEndTime() {
		Calendar end = (Calendar) startTime.clone();
		end.setTimeInMillis(startTime.getTimeInMillis() + duration);
		return end;
	}

	/** The start as text in the date pattern. */
	public String getStartText(String pattern) {
		return new SimpleDateFormat(pattern).format(startTime.getTime());
	}

	/** The end as text in the date pattern. */
	public String getEndText(String pattern) {
		return new SimpleDateFormat(pattern).format(getEndTime().getTime());
	}

	/** The items that this item is linked to. */
	public ArrayList<Entity> getMemberships() {
		return memberships;
	}

	public void addMembership(Entity entity) {
		memberships.add(entity);
	}
}

package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import ranges.GeoPoint;
import ranges.Matrix4;

/**
 * An item of a group of a document (a key frame of a sequence, an element of a scene): its id and name, the
 * object of the scene it stands for, its preset group and shape, its start and duration, its pose in its group and
 * its place in the world, and the items it is linked to (its memberships; each of those holds it among its members). As a scene item, also its adjustable
 * values, its child items, its locks, and its timeline (the placements of the object by time, in milliseconds) when
 * it moves over time.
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
	private ItemParameters parameters;
	private final ArrayList<Item2> children = new ArrayList<>();
	private final List<Lock> locks = new ArrayList<>();
	private NavigableMap<Long, PropertyMap> timeline;
	/** The placement that the item's sheet gives its object, as it was when the object was set */
	private PropertyMap sheetProperties;
	private long time;
	private Matrix4 pose;
	private final GeoPoint localOffset = new GeoPoint();
	private final Matrix4 worldTransform = new Matrix4();
	private final GeoPoint location = new GeoPoint();
	private PropertyMap properties;
	private Long reference;
	private ItemDefinition definition;
	private String assetPath;
	private String swPath;
	private String mediaUrl;

	public Item2(Group2 container, Document3 document) {
		this.container = container;
		this.document = document;
		worldTransform.setIdentity();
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
		sheetProperties = layer == null ? null : layer.getProperties();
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

	public ItemParameters getParameters() {
		return parameters;
	}

	public void setParameters(ItemParameters parameters) {
		this.parameters = parameters;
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

	public void setTimeline(NavigableMap<Long, PropertyMap> timeline) {
		this.timeline = timeline;
		time = timeline == null || timeline.isEmpty() ? startTime.getTimeInMillis() : timeline.firstKey();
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

	public void removeMembership(Entity entity) {
		memberships.remove(entity);
	}

	private boolean visible = true;

	/** Same as {@link #getContainer()}. */
	public Group2 getParent() {
		return container;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Same as {@link #getGroup()}: the preset group that the item's shape comes from. */
	public Group getOwner() {
		return group;
	}

	/** Goes back to the start of the item's timeline (its start time when it has none). */
	public void reset() {
		seek(0, timeline == null || timeline.isEmpty() ? startTime.getTimeInMillis() : timeline.firstKey(), null,
				false);
	}

	@Override
	public Calendar getStart() {
		return startTime;
	}

	/** A copy of the item, in {@code container}: its names, object, preset group, shape, start, duration and pose. */
	public Item2 copy(Group2 container) {
		Item2 copy = new Item2(container, document);
		copy.id = id;
		copy.name = name;
		copy.layer = layer;
		copy.group = group;
		copy.shape = shape;
		copy.duration = duration;
		copy.startTime.setTimeInMillis(startTime.getTimeInMillis());
		copy.pose = pose;
		return copy;
	}

	/** Makes the links mutual: each item this one is linked to holds it among its members. */
	public void commitMemberships() {
		for (Entity entity : memberships) {
			if (!entity.getMembers().contains(this)) {
				entity.addMember(this);
			}
		}
	}

	/** The transform in the group's frame; null while the item has none. */
	public Matrix4 getPose() {
		return pose;
	}

	public void setPose(Matrix4 pose) {
		this.pose = pose;
		updateTransform();
		updatePosition();
	}

	/** The offset of the item's shape, as a translation. */
	public Matrix4 getOffsetPose() {
		Matrix4 offset = new Matrix4();
		offset.setIdentity();
		offset.m03 = (float) localOffset.x;
		offset.m13 = (float) localOffset.y;
		offset.m23 = (float) localOffset.z;
		return offset;
	}

	/** The offset of the item's shape from its place. */
	public GeoPoint getLocalOffset() {
		return localOffset;
	}

	public void setLocalOffset(GeoPoint offset) {
		localOffset.set(offset);
	}

	/** Computes the transform in the world: the group's transform, then the pose. */
	public void updateTransform() {
		worldTransform.setIdentity();
		if (container != null && container.getTransform() != null)
			worldTransform.set(container.getTransform());
		if (pose != null)
			worldTransform.mul(pose);
	}

	/** Takes the place in the world from the transform in the world. */
	public void updatePosition() {
		location.set(worldTransform.m03, worldTransform.m13, worldTransform.m23);
	}

	/** The place in the world. */
	public GeoPoint getLocation() {
		return location;
	}

	/** The placement state of the item's object. */
	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	/** The id of the object of the scene that the item refers to. */
	public Long getReference() {
		return reference;
	}

	public void setReference(Long reference) {
		this.reference = reference;
	}

	/** What the item is (its type); null while it is not defined. */
	public ItemDefinition getDefinition() {
		return definition;
	}

	public void setDefinition(ItemDefinition definition) {
		this.definition = definition;
	}

	public String getAssetPath() {
		return assetPath;
	}

	public String getSwPath() {
		return swPath;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}
}

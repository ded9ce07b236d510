package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Vector32;

/** Data of an item: its shapes (pages). */
public class DataItem implements Layer3, ActorBase2 {
	private final List<Shape> shapes = new ArrayList<>();

	private String name;
	private final Placement placement = new Placement();
	private boolean editable = true;
	private boolean modified;
	/** How many of the shapes the user defined. */
	private int userDefinedCount;
	/** The view settings of the shape table (column widths by column key). */
	private final PropertyMap settings = new PropertyMap();
	/** The item's type code (the creation modes' codes); 0 for none. */
	int typeCode;

	public int getTypeCode() {
		return typeCode;
	}

	private int typeId;
	private long nodeId;
	private long id;
	private boolean complete;

	/** The names of the item types, by type code ("item" and the code for unknown ones). */
	public static String typeName(int typeId) {
		return "item " + typeId;
	}

	/** Sets the item's type code, the node of the tree it belongs to and its id, as a stream gives them. */
	void setIds(int typeId, long nodeId, long id) {
		this.typeId = typeId;
		this.nodeId = nodeId;
		this.id = id;
	}

	public int getTypeId() {
		return typeId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public long getId() {
		return id;
	}

	/** Whether the item can be used: it has a name. */
	public boolean isValid() {
		return name != null && !name.isEmpty();
	}

	/** Moves the item by {@code transform}, after its placement. */
	public void applyTransform(Matrix transform) {
		placement.applyTo(transform, placement.getProperties(), true, true, true, true);
	}

	/** Marks the item as completely read. */
	public void complete() {
		complete = true;
	}

	/** The record values of the item, as the record database stores them. */
	private final Date dateCreation = new Date();
	private Date dateLastModified;
	private String comments;
	private String hyperlink;
	private int stationDrawOrders;
	private int constituantId = -1;
	private long groupId;
	private String srcLocatorAcquisitionKey;
	private String srcLocatorName;
	private boolean displayedIn3D = true;
	private boolean displayedInTopView = true;
	private boolean displayedInPovView = true;
	private boolean displayedByDefault = true;
	private boolean allowCommentEditing = true;
	private boolean pickingContributor = true;
	private float pickingOrder;
	private String classId;
	private String creatorName = System.getProperty("user.name");
	private String specificData;
	private final Metadata metadataSource = new Metadata();

	public DataItem() {
	}

	public Date getDateCreation() {
		return dateCreation;
	}

	/** The date of the last change; null while the item is unchanged. */
	public Date getDateLastModified() {
		return dateLastModified;
	}

	public String getComments() {
		return comments;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public int getStationDrawOrders() {
		return stationDrawOrders;
	}

	public int getConstituantId() {
		return constituantId;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getSrcLocatorAcquisitionKey() {
		return srcLocatorAcquisitionKey;
	}

	public String getSrcLocatorName() {
		return srcLocatorName;
	}

	public boolean isDisplayedIn3D() {
		return displayedIn3D;
	}

	public boolean isDisplayedInTopView() {
		return displayedInTopView;
	}

	public boolean isDisplayedInPovView() {
		return displayedInPovView;
	}

	public boolean isDisplayedByDefault() {
		return displayedByDefault;
	}

	public boolean isAllowCommentEditing() {
		return allowCommentEditing;
	}

	public boolean isPickingContributor() {
		return pickingContributor;
	}

	public float getPickingOrder() {
		return pickingOrder;
	}

	public String getClassId() {
		return classId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getSpecificData() {
		return specificData;
	}

	public Metadata getMetadataSource() {
		return metadataSource;
	}

	public DataItem(String name) {
		this.name = name;
	}

	private DataItem parentItem;

	/** Same as {@link #owner()}. */
	public Catalog getCatalog() {
		return owner;
	}

	/** The box of the item: its position. */
	public FrameBounds getFrameBounds() {
		FrameBounds bounds = new FrameBounds();
		Vector32 position = getPlacement().getPosition();
		bounds.include(new ranges.Point3((float) position.x, (float) position.y, (float) position.z));
		return bounds;
	}

	/** Whether the item covers an area, so that a map can show it. */
	public boolean isMappable() {
		return FrameBounds.hasExtent(getFrameBounds());
	}

	/** The item this one belongs to; null when none. */
	public DataItem getParentItem() {
		return parentItem;
	}

	/** The node the item hangs in: its placement. */
	public Placement getNode() {
		return getPlacement();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Placement getPlacement() {
		return placement;
	}

	public List<Shape> getShapes() {
		return shapes;
	}

	public int getShapeCount() {
		return shapes.size();
	}

	public Shape getShape(int index) {
		return shapes.get(index);
	}

	public void addShape(Shape shape) {
		shapes.add(shape);
	}

	public boolean isEditable() {
		return editable;
	}

	/** Whether the shapes can be changed: {@link ActionState#ENABLED} or {@link ActionState#READ_ONLY}. */
	public ActionState getMode() {
		return editable ? ActionState.ENABLED : ActionState.READ_ONLY;
	}

	/**
	 * Whether the shape table's row can be removed: not without a row (-1), nor while the item or the
	 * row's shape can't be changed; rows past the item's shapes are new ones.
	 */
	public ActionState getRemoveState(int row) {
		if (row < 0) {
			return ActionState.DISABLED;
		}
		boolean fixed = row < shapes.size() && !shapes.get(row).isEditable();
		return editable && !fixed ? ActionState.ENABLED : ActionState.READ_ONLY;
	}

	public void setUserDefinedCount(int count) {
		userDefinedCount = count;
	}

	/** Takes the shape table's settings, in place of the ones held when {@code replace}. */
	public void applySettings(PropertyMap values, boolean replace) {
		if (replace) {
			settings.clear();
		}
		settings.putAll(values);
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** The category of the item (the exports write one file per category). */
	private String category;
	/** The exported values of the item by label, in column order. */
	private final Map<String, Object> values = new LinkedHashMap<>();
	private boolean visible = true;
	private boolean enabledState = true;
	private boolean selected;
	private final List<StatusChange> statuses = new ArrayList<>();

	/** The name of the {@code count}-th item that has none: its number. */
	public static String defaultName(int count) {
		return String.valueOf(count);
	}

	public String getCategory() {
		return category;
	}

	/** The labels of the exported values (the column heads). */
	public List<String> getLabel() {
		return new ArrayList<>(values.keySet());
	}

	public boolean isTextExportable() {
		return !values.isEmpty();
	}

	public boolean isOtherExportable() {
		return !values.isEmpty();
	}

	/** Writes the values as one line, separated by tabs. */
	public void writeText(Writer writer) throws IOException {
		writer.write(Strings2.join("\t", values.values()));
		writer.write('\n');
	}

	/** Writes each value on a line of its own, after its label and the separator. */
	public void writeOther(Writer writer) throws IOException {
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			writer.write(Separator.INSTANCE.format(entry.getKey(), entry.getValue()));
			writer.write('\n');
		}
	}

	/** Writes the category and the values as a row; points are transformed by {@code matrix}. */
	public void writeTo(TableWriter writer, Matrix matrix) throws IOException {
		List<Object> row = new ArrayList<>();
		row.add(category);
		for (Object value : values.values()) {
			if (value instanceof Tuple3d point) {
				row.add(Geometry2.transform(new GeoPoint(point), matrix));
			} else if (value instanceof Tuple3f point) {
				row.add(Geometry2.transform(new GeoPoint(point), matrix));
			} else {
				row.add(value);
			}
		}
		writer.writeRow(row);
	}

	private Color color;
	private Date created;
	private Date changed;

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	public void setColor(Color color, boolean notify, boolean recurse) {
		this.color = color;
	}

	public void setCreated(Date date) {
		created = date;
	}

	public void setModified(Date date, boolean notify) {
		changed = date;
		modified = true;
	}

	/** An exported value of the item. */
	public void setProperty(String name, Object value, boolean notify) {
		values.put(name, value);
	}

	/** The item is being written: it can't be edited until {@link #finishUpdate()}. */
	public void prepare() {
		editable = false;
	}

	/**
	 * Writes the item's record into the options' stream, then, with the pose, the 16 values of its placement
	 * matrix row by row.
	 */
	public void write(WriteOptions options) throws IOException {
		options.writeRecord(name, color, created, changed, values);
		if (options.isWritePose()) {
			for (int row = 0; row < 4; row++) {
				for (int column = 0; column < 4; column++) {
					options.getOutput().writeFloat(placement.getMatrix().getElement(row, column));
				}
			}
		}
	}

	/** The written item holds no unsaved change. */
	public void finishWrite() {
		modified = false;
	}

	public void finishUpdate() {
		editable = true;
	}

	/** An exported value of the item; null when it has none. */
	public Object getProperty(String name) {
		return values.get(name);
	}

	public void setVisible(boolean visible, boolean notify) {
		this.visible = visible;
	}

	/** Whether the item can be edited and picked; an item has no children, so {@code recursive} changes nothing more. */
	public void setEnabledState(Boolean enabled, boolean recursive) {
		this.enabledState = enabled;
	}

	public boolean isEnabledState() {
		return enabledState;
	}

	public void setSelected(Boolean selected, boolean recursive) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Marks the item changed. */
	public void notifyChanged(ChangeKind kind, boolean notify) {
		modified = true;
	}

	/** The item's exported values, one a line. */
	public Message getDetails() {
		StringBuilder text = new StringBuilder();
		values.values().forEach(value -> text.append(value).append('\n'));
		return new Message(text.toString());
	}

	/** Attaches a status message to the item. */
	public void addStatus(StatusChange status) {
		statuses.add(status);
	}

	/** The catalog the item belongs to; null for none. */
	private Catalog owner;

	public Catalog owner() {
		return owner;
	}

	public void setOwner(Catalog owner) {
		this.owner = owner;
	}

	/** The document the item is in: its catalog's top group; null without a catalog. */
	public ItemDocument document() {
		return owner == null ? null : new ItemDocument(new ImportSession(owner.getRoot(), owner, null));
	}

	/**
	 * The model of the item fitted to the samples, with its error; null for an item that has no model to fit (as a
	 * plain data item). The obstacles, flag and mode are those of the search the samples come from.
	 */
	public Registry2 evaluate(List<Sample2> samples, List<Obstacle> obstacles, boolean flag, int mode) {
		return null;
	}
}

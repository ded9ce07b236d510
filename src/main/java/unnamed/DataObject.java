package unnamed;

import java.awt.Color;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import model.Record;
import ranges.Matrix;

/**
 * A group of the data tree: it holds child nodes and data items.
 */
public class DataObject implements Feature2, Layer3, Condition, Target {

	private String name;
	private LengthUnit unit = LengthUnit.METRE;
	private Color color = Color.GRAY;
	private final List<Feature2> children = new ArrayList<>();
	private final List<DataItem> items = new ArrayList<>();
	private final Placement placement = new Placement();
	private DataObject parent;
	private Date created;
	private Date modified;
	private final Map<String, Object> properties = new LinkedHashMap<>();
	private final List<Record> records = new ArrayList<>();
	private ImportSession session;
	private long id;
	private int depth;
	private int count;
	private String label;
	private Browser browser;

	private PartRecord part;
	private BaseImporter importer;
	private Catalog catalog;

	/**
	 * Reads a node header of an archive stream: the node's id, name and, when it has one, its parent's id, under
	 * the keys {@code id}, {@code name} and {@code parent}.
	 */
	public static PropertyMap readNodeHeader(ModelReader reader, String version, String option) throws IOException {
		PropertyMap header = new PropertyMap();
		header.put("id", reader.readInt());
		header.put("name", reader.readUTF());
		if (reader.readBoolean()) {
			header.put("parent", reader.readInt());
		}
		return header;
	}

	/** Writes {@code group}'s name and, with {@code withItems}, its items as {@link #readStream} reads them. */
	public static void writeStream(DataObject group, boolean withItems, DataOutput out) throws IOException {
		out.writeUTF(group.getName() == null ? "" : group.getName());
		out.writeInt(withItems ? group.items.size() : 0);
		for (DataItem item : withItems ? group.items : List.<DataItem>of()) {
			ItemFactory.write(item, out);
		}
	}

	/**
	 * Reads a group and its items from an archive stream (as {@link #writeStream} writes them) into {@code parent},
	 * or into a new group; the group is named {@code title} when one is given, and coloured {@code color}.
	 */
	public static DataObject readStream(ModelReader reader, String version, String option, DataObject parent,
			String title, String uid, Color color, ImportSession session, boolean treeIsSaved, boolean lockItems,
			boolean includeStructure, Path folderPath, Matrix transform, ItemOptions itemOptions, File file,
			Map<String, List<KeyEntry>> zipReferences, ImportLog log, Progress monitor, long[] timings,
			PropertyMap perfMap, AtomicInteger imported, AtomicInteger errors, ProgressCounter progress)
			throws IOException {
		String name = reader.readUTF();
		DataObject group = parent != null ? parent : new DataObject(title != null ? title : name);
		if (color != null) {
			group.setColor(color);
		}
		int count = reader.readInt();
		for (int i = 0; i < count; i++) {
			DataItem item = ItemFactory.read(reader, session == null ? null : session.getCatalog(), version, option,
					folderPath);
			if (transform != null) {
				item.applyTransform(transform);
			}
			group.addItem(item);
			imported.incrementAndGet();
			progress.next();
		}
		return group;
	}

	public void addItem(DataItem item) {
		items.add(item);
	}

	public PartRecord getPart() {
		return part;
	}

	public void setPart(PartRecord part) {
		this.part = part;
	}

	/** The importer that read the group. */
	public void setImporter(BaseImporter importer) {
		this.importer = importer;
	}

	/** The catalog the group was imported into; null when it was not imported. */
	public Catalog getCatalog() {
		return catalog;
	}

	public DataObject() {
	}

	/** A group made by the running application. */
	public DataObject(App app) {
	}

	public DataObject(String name) {
		this.name = name;
	}

	/** The group's first data item; null when it has none. */
	public DataItem getDataItem() {
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public Placement getPlacement() {
		return placement;
	}

	/** Adds a child node. */
	public void addChild(Feature2 child) {
		children.add(child);
		if (child instanceof DataObject group) {
			group.parent = this;
		}
	}

	/** The data items of {@code node} (none unless it is a group). */
	public static List<DataItem> childrenOf(Feature2 node) {
		if (node instanceof DataObject group) {
			return group.items;
		}
		return new ArrayList<>();
	}

	/** The number that the object's DE row stores for it: its id. */
	public long getValue() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The text that lists show for this group: its label, else its name. */
	public String getLabel() {
		return label != null ? label : name;
	}

	/** The colour that lists mark this group with. */
	public Color getColor() {
		return color;
	}

	/** The unit of this group's coordinates. */
	public LengthUnit getUnit() {
		return unit;
	}

	/**
	 * Sets the flags that are given (not null) on this group's items and, when {@code recursive}, on the items of
	 * its child groups; a colour or name that is given becomes this group's (not its children's).
	 */
	public void applyDecoration(Boolean enabled, Boolean selected, Boolean visible, Color color, String name,
			boolean recursive) {
		for (DataItem item : items) {
			if (enabled != null) {
				item.setEnabledState(enabled, recursive);
			}
			if (selected != null) {
				item.setSelected(selected, recursive);
			}
			if (visible != null) {
				item.setVisible(visible, recursive);
			}
		}
		if (color != null) {
			this.color = color;
		}
		if (name != null) {
			this.name = name;
		}
		if (recursive) {
			for (Feature2 child : children) {
				if (child instanceof DataObject group) {
					group.applyDecoration(enabled, selected, visible, null, null, true);
				}
			}
		}
	}

	/** Runs {@code action} on each child node. */
	public void forEachChild(Consumer<? super Feature2> action) {
		children.forEach(action);
	}

	/** Runs {@code action} on each node under this group, depth first. */
	public void forEachDescendant(Consumer<? super Feature2> action) {
		for (Feature2 child : children) {
			action.accept(child);
			if (child instanceof DataObject group) {
				group.forEachDescendant(action);
			}
		}
	}

	/**
	 * The prefix of the names inside {@code node}: its cleaned name, or "" when names
	 * get no prefix.
	 */
	public String namePrefix(Feature2 node, boolean prefixNames) {
		return prefixNames && node != null ? Strings2.clean(node.getName()) : "";
	}

	@Override
	public void appendLines(List<String> lines, int depth, Feature2 root, ArrayList<Color> colors, Matrix matrix) {
		for (Feature2 child : children) {
			child.appendLines(lines, depth + 1, root, colors, matrix);
		}
	}

	@Override
	public void appendLines(List<String> lines, int depth, Feature2 root, Matrix matrix, String unit, boolean prefixNames) {
		for (Feature2 child : children) {
			child.appendLines(lines, depth + 1, root, matrix, unit, prefixNames);
		}
	}

	/** The group that holds the data records of this tree: this group. */
	public DataObject getDataFolder() {
		return this;
	}

	/** The import session of this group, begun at the first call. */
	public ImportSession getSession() {
		if (session == null) {
			session = new ImportSession(this);
		}
		return session;
	}

	/** Marks this group changed: its modification date becomes now. */
	public void fireChange(ChangeKind kind, ImportSession source, boolean notify, Object detail) {
		modified = new Date();
	}

	public void addRecord(Record record) {
		records.add(record);
	}

	public List<Record> getRecords() {
		return records;
	}

	/** The group that holds this one, or null. */
	public DataObject getParent() {
		return parent;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** The depth of the group in its tree. */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/** The number of items the group counts. */
	public void setCount(int count) {
		this.count = count;
	}

	/** The text that lists show for this group instead of its name. */
	public void setLabel(String label, boolean notify) {
		this.label = label;
	}

	/** What opens the group's source. */
	public void setBrowser(Browser browser, boolean notify) {
		this.browser = browser;
	}

	/** The description of the group, kept with its properties. */
	public void setDescription(String description) {
		setProperty("description", description, false);
	}

	public void setCreated(Date date) {
		created = date;
	}

	public void setModified(Date date, boolean notify) {
		modified = date;
	}

	public Date getModified() {
		return modified;
	}

	public void setUpdated(Date date) {
		modified = date;
	}

	public void setProperty(String name, Object value, boolean notify) {
		properties.put(name, value);
	}

	public void setProperty(OptionKey key, Object value) {
		setProperty(key.name(), value, true);
	}

	/** Writes this group's record into the options' stream; a failure is logged. */
	public void write(WriteOptions options) {
		try {
			options.writeRecord(name, color, created, modified, properties);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public Object getProperty(OptionKey key) {
		return properties.get(key.name());
	}

	/** The property as text; "" when there is none. */
	public String getPropertyString(OptionKey key) {
		Object value = getProperty(key);
		return value == null ? "" : value.toString();
	}

	/** The states of the document packets the group is in ({@link PropertyKeys#STATUS}); null when none are set. */
	public String getStatus() {
		Object status = getProperty(PropertyKeys.STATUS);
		return status == null ? null : status.toString();
	}

	/** The folder the group lies in: the name of the group that holds it; "" for a top group. */
	public String getFolder() {
		return parent == null ? "" : parent.getName();
	}

	/** Whether the group can be removed: a top group cannot. */
	public boolean isRemovable() {
		return parent != null;
	}

	/** The id of the category that the group stands for: the category of its name. */
	public String getCategoryId() {
		return Category.of(getName()).getId();
	}

	/** The title of the group's property panel: its name. */
	@Override
	public String getTitle() {
		return name;
	}

	/** A property of the group's panel: its name, its creation date, else the property of the key's name. */
	@Override
	public Object getProperty(PropertyId id) {
		switch (id) {
			case NAME:
				return name;
			case DATE_CREATED:
				return created;
			default:
				return properties.get(id.name());
		}
	}

	/** A group has no transparency of its own. */
	public boolean supportsTransparency() {
		return false;
	}

	/** The first item of the group; null when it has none. */
	public DataItem getMainItem() {
		return items.isEmpty() ? null : items.get(0);
	}

	/** Runs {@code action} on each item of the group. */
	public void forEachItem(Consumer<? super DataItem> action) {
		items.forEach(action);
	}

	/** Marks this group changed: its modification date becomes now. */
	public void notifyChanged(ChangeKind kind, boolean notify, Scope scope) {
		fireChange(kind, session, notify, scope);
	}

	/** The group's properties, as settings that an item can take. */
	public PropertyMap getSettings() {
		PropertyMap settings = new PropertyMap();
		settings.putAll(properties);
		return settings;
	}
}

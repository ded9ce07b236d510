package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.cache.ScaleMode;
import ranges.Angles;
import settings.FilterMode;

/**
 * The settings of a point-cloud indexing run ({@link Device}).
 */
public class Config {

	/** The kind of input, and how its files are found. */
	public InputType inputType = InputType.LOCATORS;
	/** The input file or folder. */
	public Path inputPath;
	/** Input files given one by one (E57); null when the input path is used. */
	public List<InputFile> sourceFiles;
	/** The folder the indexed tree is written to. */
	public Path outputDir;
	public String projectName;
	/** A text file with the bounds to index in ({@link FrameBounds#from(File)}); null to compute them. */
	public File boundsFile;
	public PointFormat pointFormat = PointFormat.XYZ_RGB;
	/** Where the run's messages go. */
	public Consumer<String> logConsumer;
	public Date startDate = new Date();

	/** The voxels along a leaf node's edge. */
	public int gridSize;
	/** The edge of a voxel. */
	public float voxelUnit;
	public float minSpacing;
	/** Nodes with more points than this get files of their own. */
	public long nodeSizeLimit;
	/** The largest data file expected, in bytes. */
	public long maxFileSize = Integer.MAX_VALUE;
	public int maxThreads = 1;
	public int levelCount;
	public int subdivisions;
	public int passCount;
	public Angles rotation;
	public double offset;
	public ScaleMode scaleMode;

	/** Whether points are thinned out ({@link #filterMode}, {@link #getQuality()}). */
	public boolean useFilter;
	public FilterMode filterMode;
	public boolean useIndex;
	/** Which loaded chunks are indexed; the others are dropped. */
	public Predicate<Chunk> pointFilter = chunk -> true;

	/** The folders of imported parts, by category name. */
	private final java.util.Map<String, DataObject> nodes = new java.util.HashMap<>();

	/** The folder of the category, made at the first call. */
	public DataObject getNode(Category category) {
		return nodes.computeIfAbsent(category.toString(), name -> new DataObject());
	}

	private final TagModel tagModel = new TagModel();

	public TagModel getTagModel() {
		return tagModel;
	}

	/** The session of the folder of category {@code name}, labelled {@code label}, with the properties given; the parent id is unused. */
	public ImportSession createSession(String name, String label, long parentId, PropertyMap properties) {
		DataObject folder = getNode(Category.of(name));
		folder.setLabel(label, false);
		properties.forEach((key, value) -> folder.setProperty(String.valueOf(key), value, false));
		return folder.getSession();
	}

	/** The folder that parts go to when none is chosen: that of the imported files. */
	public DataObject getActiveNode() {
		return getNode(Category.ImportedFiles);
	}

	private int quality = 100;

	/** Sets the percentage of points that the filter keeps, 1 to 100. */
	public void setQuality(int quality) {
		this.quality = Math.max(1, Math.min(100, quality));
	}

	public int getQuality() {
		return quality;
	}

	/** The layer that stands for the item among the controller's layers: the item itself, an item being a layer. */
	public static Layer3 wrapLayer(DataItem item, Map<String, ControllerSetting> settings, Object options) {
		return item;
	}

	/** A new item that stands for a group: it takes the group's settings, in place of its own when {@code replace}. */
	public static Layer3 wrapLayer(PropertyMap values, Map<String, ControllerSetting> settings, boolean replace,
			Object options, boolean notify, Object parent) {
		DataItem item = new DataItem();
		item.applySettings(values, replace);
		return item;
	}
}

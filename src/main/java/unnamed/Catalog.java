package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import ranges.Vector32;

/** A data catalog: the folder that holds a project's data, and the definitions of the kinds of scene element. */
public class Catalog implements Config2 {
	private static final String PUBLISH_FOLDER = "published";

	private final Path directory;
	private final Map<String, PropertyMap> definitions = new HashMap<>();
	private final DataObject root = new DataObject();
	private final Config config = new Config();
	private ItemImporter importer;

	/** What imports the items into this catalog; none until the catalog brings one. */
	public ItemImporter getImporter() {
		return importer;
	}

	/**
	 * The description of type {@code type} that {@code folder} holds in its file {@code name} (a project file,
	 * {@link ProductBase}); null when the folder holds no such file or it can't be read.
	 */
	public static <T> T find(Path folder, Class<T> type, String name) {
		try {
			Object found = ProductBase.read(folder.resolve(name));
			return type.isInstance(found) ? type.cast(found) : null;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	public Catalog(Path directory) {
		this.directory = directory;
	}

	public Path getDirectory() {
		return directory;
	}

	/** The folder projects are published to by default: the catalog's folder of that name. */
	public Path getPublishDirectory() {
		return directory.resolve(PUBLISH_FOLDER);
	}

	/** The catalog's folder. */
	public Path getRootDirectory() {
		return directory;
	}

	/** Where the catalog lies: its folder. */
	public Path getLocation() {
		return directory;
	}

	/** Makes the catalog's folder when it is missing; a failure is logged. */
	public void prepare() {
		try {
			java.nio.file.Files.createDirectories(directory);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Shows the catalog's elements as they are now. */
	public void refresh() {
		config.getTagModel().fireChanged();
	}

	/** Same as {@link #getLocation()}. */
	public Path getPath() {
		return directory;
	}

	/** The catalog's frame is the display's: the identity. */
	@Override
	public ranges.Matrix getTransform(boolean inverse) {
		return AngleUtil.newMatrix();
	}

	/** The settings of the catalog's data: its folders of imported parts. */
	public Config getConfig() {
		return config;
	}

	/** The profile the catalog's coordinates are in: the session's current one. */
	public Preset getPreset() {
		return Session.getInstance().getConfiguration();
	}

	/** The position of {@code x}, {@code y}, {@code z} in the frame of {@code configuration}. */
	public Vector32 convertPosition(double x, double y, double z, Configuration configuration) {
		Vector32 position = new Vector32(x, y, z);
		if (configuration != null && configuration.getTransform() != null) {
			configuration.getTransform().transform(position);
		}
		return position;
	}

	/** The top group of the catalog's data tree. */
	public DataObject getRoot() {
		return root;
	}

	/**
	 * The position of the catalog's coordinates {@code x}, {@code y}, {@code height}; the catalog has no frame of its
	 * own, so they stay as they are.
	 */
	public Vector32 toPosition(double x, double y, double height, boolean absolute) {
		return new Vector32(x, y, height);
	}

	/** The definition of the kind of scene element; null when the catalog has none. */
	public PropertyMap get(String kind) {
		return definitions.get(kind);
	}

	/** The kinds defined, in alphabetical order. */
	public java.util.List<String> kinds() {
		return new java.util.ArrayList<>(new java.util.TreeSet<>(definitions.keySet()));
	}

	public void put(String kind, PropertyMap definition) {
		definitions.put(kind, definition);
	}

	/** The cursor on the store of the catalog's folder. */
	public Cursor2 getCursor() {
		return Cursor2.of(this);
	}

	/** The name of the catalog's folder. */
	public String getFileName() {
		return String.valueOf(directory.getFileName());
	}

	/** The store that keeps the catalog's imported items as a tree; none here, so imports fill their groups. */
	public TreeStore getTreeStore() {
		return null;
	}
}

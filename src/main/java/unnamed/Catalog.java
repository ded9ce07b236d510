package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import ranges.Vector32;

/** A data catalog: the folder that holds a project's data, and the definitions of the kinds of scene element. */
public class Catalog {
	private static final String PUBLISH_FOLDER = "published";

	private final Path directory;
	private final Map<String, PropertyMap> definitions = new HashMap<>();
	private final DataObject root = new DataObject();
	private ItemImporter importer;

	/** What imports the items into this catalog; none until the catalog brings one. */
	public ItemImporter getImporter() {
		return importer;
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

	/** The store that keeps the catalog's imported items as a tree; none here, so imports fill their groups. */
	public TreeStore getTreeStore() {
		return null;
	}
}

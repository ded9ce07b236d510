package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

/**
 * A document: a file in a category of a catalog. The documents that {@link ItemEditDialog} saves for the data
 * tree's items are records of an item (name, type, notes, flags, who made and changed it), kept in a properties
 * file ({@link #store()}).
 */
public class Document2 {
	private String name;
	private Path path;
	private Category category;
	private Catalog catalog;
	private DataObject item;
	private String type = "";
	private String notes = "";
	private String status = "";
	private final Set<Flag2> flags = EnumSet.noneOf(Flag2.class);
	private Date modified;
	private String creator = "";
	private String editor = "";
	private String owner = "";
	private Set<Feature> features = EnumSet.noneOf(Feature.class);
	private SyncState syncState = SyncState.NEW;

	public Document2(String name) {
		this.name = name;
	}

	/** A new document of the file {@code path} in {@code category} of {@code catalog}; nothing is written yet. */
	public static Document2 create(Path path, Category category, Catalog catalog) {
		Document2 document = new Document2(DataDirectories.normalizeName(path.getFileName().toString()));
		document.path = path;
		document.category = category;
		document.catalog = catalog;
		return document;
	}

	public String getName() {
		return name;
	}

	/**
	 * The document of {@code file}'s name, in any case, in the current catalog's folder of the
	 * category; null when there is none.
	 */
	public static Document2 find(Path file, Category category) {
		Path folder = Session.getCurrentConfig().getDirectory().resolve(category.toString());
		String name = file.getFileName().toString();
		if (!Files.isDirectory(folder)) {
			return null;
		}
		try (Stream<Path> files = Files.list(folder)) {
			return files.map(path -> path.getFileName().toString()).filter(name::equalsIgnoreCase).findFirst().map(Document2::new)
					.orElse(null);
		} catch (IOException e) {
			return null;
		}
	}

	/** The item the document is the record of; with {@code create}, one named after the document when it has none. */
	public DataObject getItem(boolean create) {
		if (item == null && create) {
			item = new DataObject(name);
			if (path != null) {
				item.setProperty(PropertyKeys.FILE_PATH, path.toString());
			}
			item.setProperty(PropertyKeys.TYPE, type);
		}
		return item;
	}

	public Path getPath() {
		return path;
	}

	/** The document's id: its file's name. */
	public String getId() {
		return path == null ? name : path.getFileName().toString();
	}

	/** Whether the document's file exists. */
	public boolean exists() {
		return path != null && Files.exists(path);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes == null ? "" : notes;
	}

	public void setStatus(String status) {
		this.status = status == null ? "" : status;
	}

	public void setFlag(Flag2 flag, boolean value) {
		if (value) {
			flags.add(flag);
		} else {
			flags.remove(flag);
		}
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setFeatureFlags(Set<Feature> features) {
		this.features = EnumSet.noneOf(Feature.class);
		this.features.addAll(features);
	}

	public void setSyncState(SyncState syncState) {
		this.syncState = syncState;
	}

	/** Writes the document's record to its file, making its folder when needed. */
	public void store() throws IOException {
		Properties record = new Properties();
		record.setProperty("name", name);
		record.setProperty("type", type);
		record.setProperty("notes", notes);
		record.setProperty("status", status);
		record.setProperty("flags", flags.toString());
		record.setProperty("modified", modified == null ? "" : Long.toString(modified.getTime()));
		record.setProperty("creator", creator);
		record.setProperty("editor", editor);
		record.setProperty("owner", owner);
		record.setProperty("features", features.toString());
		record.setProperty("category", String.valueOf(category));
		record.setProperty("syncState", syncState.name());
		Files.createDirectories(path.toAbsolutePath().getParent());
		try (Writer out = Files.newBufferedWriter(path)) {
			record.store(out, null);
		}
	}
}

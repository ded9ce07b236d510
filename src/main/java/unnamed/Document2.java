package unnamed;

import java.io.IOException;
import java.io.Reader;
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
 * file ({@link #store()}), which {@link #read(Path)} reads back.
 */
public class Document2 {
	private String name;
	private Path path;
	private Category category;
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

	/** The document of the record file {@code path}, with the values that {@link #store()} wrote there. */
	public static Document2 read(Path path) throws IOException {
		Properties record = new Properties();
		try (Reader in = Files.newBufferedReader(path)) {
			record.load(in);
		}
		Document2 document = create(path, Category.of(record.getProperty("category")), null);
		document.name = record.getProperty("name", document.name);
		document.setType(record.getProperty("type"));
		document.setNotes(record.getProperty("notes"));
		document.setStatus(record.getProperty("status"));
		document.flags.addAll(values(record.getProperty("flags", ""), Flag2.class));
		String modified = record.getProperty("modified", "");
		document.modified = modified.isEmpty() ? null : new Date(Long.parseLong(modified));
		document.creator = record.getProperty("creator", "");
		document.editor = record.getProperty("editor", "");
		document.owner = record.getProperty("owner", "");
		document.features = values(record.getProperty("features", ""), Feature.class);
		document.syncState = SyncState.valueOf(record.getProperty("syncState", SyncState.NEW.name()));
		return document;
	}

	/** The constants named in {@code text}, a set as {@link Set#toString()} writes it. */
	private static <E extends Enum<E>> Set<E> values(String text, Class<E> type) {
		Set<E> values = EnumSet.noneOf(type);
		for (String value : text.replaceAll("[\\[\\] ]", "").split(",")) {
			if (!value.isEmpty()) {
				values.add(Enum.valueOf(type, value));
			}
		}
		return values;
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

package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import ranges.GeoPoint;

/** The state of the session's project: the document that is open in it. */
public class ProjectState {
	/** The extension of project files: that of the application's own format. */
	public static final String FILE_EXTENSION = "." + ImportFormat.MSZ.getFileType().getName().toLowerCase();

	private volatile Document current;
	private ItemSpace itemSpace;

	/** The open document; null when none is open. */
	public Document getCurrent() {
		return current;
	}

	public void setCurrent(Document current) {
		this.current = current;
	}

	/** The folder of the open document's page, or the data folder when none is open. */
	private Path directory() {
		return current != null ? current.getPage().getDirectory() : DataDirectories.root;
	}

	/** The name of the project's package (the folder of the open page); null when no document is open. */
	public String getPackageName() {
		return current == null ? null : String.valueOf(directory().getFileName());
	}

	/** The page of the image {@code name} in the project's folder; null when there is no such file. */
	public Page findPage(String name) {
		File image = directory().resolve(name).toFile();
		return image.isFile() ? new Page(directory(), image) : null;
	}

	/** The entry at {@code path} in the project's folder; null when there is no such file or folder. */
	public EntryCleaner findEntry(String path) {
		Path entry = directory().resolve(path);
		return Files.exists(entry) ? new EntryCleaner(entry, null) : null;
	}

	/** Where the project keeps its items: its folder, with the origin at 0, 0, 0. */
	public synchronized ItemSpace getItemSource() {
		if (itemSpace == null) {
			itemSpace = new ItemSpace(directory(), new GeoPoint());
		}
		return itemSpace;
	}

	/** Takes an unpacked archive: its group is marked changed and the open document is redrawn. */
	public void apply(ArchiveImport archive) {
		archive.getTarget().setModified(new Date(), true);
		if (current != null) {
			current.refresh();
		}
	}
}

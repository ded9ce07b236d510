package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/** An entry of an item's files in a zip archive, and its path below the item's folder. */
public class KeyEntry {
	private final ZipEntry entry;
	private final Path path;

	public KeyEntry(ZipEntry entry, Path path) {
		this.entry = entry;
		this.path = path;
	}

	public ZipEntry getEntry() {
		return entry;
	}

	public Path getPath() {
		return path;
	}
}

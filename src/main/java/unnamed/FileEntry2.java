package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.cache.Action2;

/**
 * A file found by {@link ProcessingTask}: its entry (the scene of its folder, see {@link EntryCleaner}) is
 * processed as {@link FileScanFrame}'s entries are, when the scan finds an image to read.
 */
class FileEntry2 {

	private final FileEntry entry;
	private final File file;

	/** Set by {@link #scan()}: whether the entry's image is there to be processed. */
	boolean needsProcessing;

	FileEntry2(File file) {
		this.file = file;
		this.entry = new FileEntry(new EntryCleaner(file.toPath(), null));
	}

	/** Looks (without reading it) whether the entry's image ({@link ImageFlag#IMAGE}) exists and can be read. */
	void scan() {
		Layer4 layer = entry.entry.getLayer();
		needsProcessing = layer != null && layer.resolve(ImageFlag.IMAGE, Action2.NONE).isAvailable();
	}

	File getFile() {
		return file;
	}

	/** The file's basic attributes ({@code size}, {@code lastModifiedTime}, ...) as texts, by name; empty if it can't be read. */
	PropertyMap getProperties() {
		PropertyMap properties = new PropertyMap();
		try {
			Files.readAttributes(file.toPath(), "*").forEach((name, value) -> properties.put(name, String.valueOf(value)));
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return properties;
	}

	/** Reads the entry's image and notes (and logs) its size. */
	void process() {
		entry.process();
	}
}

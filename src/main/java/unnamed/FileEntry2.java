package unnamed;

import java.io.File;

import app.cache.Action2;

/**
 * A file found by {@link ProcessingTask}: its entry (the scene of its folder, see {@link EntryCleaner}) is
 * processed as {@link FileScanFrame}'s entries are, when the scan finds an image to read.
 */
class FileEntry2 {

	private final FileEntry entry;

	/** Set by {@link #scan()}: whether the entry's image is there to be processed. */
	boolean needsProcessing;

	FileEntry2(File file) {
		this.entry = new FileEntry(new EntryCleaner(file.toPath(), null));
	}

	/** Looks (without reading it) whether the entry's image ({@link ImageFlag#IMAGE}) exists and can be read. */
	void scan() {
		Layer4 layer = entry.entry.getLayer();
		needsProcessing = layer != null && layer.resolve(ImageFlag.IMAGE, Action2.NONE).isAvailable();
	}

	/** Reads the entry's image and notes (and logs) its size. */
	void process() {
		entry.process();
	}
}

package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import app.cache.Action2;
import app.cache.Dimensions;

/**
 * One entry found by a folder scan, with what the scan learned of its image.
 */
class FileEntry {

    final EntryCleaner entry;

    /** The entry, as the batch tool ({@link MainWindow}) names it. */
    final EntryCleaner source;

    /** The size of the entry's image once it is processed; null while it has none that can be read. */
    volatile Dimension imageSize;

    FileEntry(EntryCleaner entry) {
        this.entry = entry;
        this.source = entry;
    }

    /** An entry that the batch tool's folder scan found. */
    FileEntry(MainWindow window, EntryCleaner entry) {
        this(entry);
    }

    /** The entry; null when it has no folder for its images. */
    EntryCleaner getEntry() {
        return entry.getLayer() != null ? entry : null;
    }

    /** Reads the entry's image ({@link ImageFlag#IMAGE}) and notes (and logs) its size. */
    void process() {
        Layer4 layer = entry.getLayer();
        if (layer == null) {
            return;
        }
        Dimensions image = layer.resolve(ImageFlag.IMAGE, Action2.NONE);
        if (image.isAvailable()) {
            BufferedImage img = image.getImage();
            if (img != null) {
                imageSize = new Dimension(img.getWidth(), img.getHeight());
                Log.logger.info(image.getPath() + " " + img.getWidth() + "x" + img.getHeight());
            }
        }
    }
}

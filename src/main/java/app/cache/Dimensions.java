package app.cache;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The cache entry of one image file. The image is read when it is asked for; it stays in memory while the
 * entry has observers and is dropped when the last one leaves.
 */
public class Dimensions extends Cacheable<BufferedImage> {

    private final Path path;
    private final List<Observer2<?>> observers = new ArrayList<>();
    private BufferedImage image;

    public Dimensions(Path path) {
        this.path = path;
    }

    /** Whether the image file exists and can be read. */
    public boolean isAvailable() {
        return Files.isRegularFile(path) && Files.isReadable(path);
    }

    /** Same as {@link #isAvailable()}. */
    public boolean isValid() {
        return isAvailable();
    }

    public Path getPath() {
        return path;
    }

    /**
     * The image, read from the file unless an observer keeps it in memory.
     *
     * @return the image, or null if the file holds no image that can be read
     * @throws UncheckedIOException if the file cannot be read
     */
    public synchronized BufferedImage getImage() {
        BufferedImage result = image;
        if (result == null) {
            try {
                result = ImageIO.read(path.toFile());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (!observers.isEmpty()) {
                image = result;
            }
        }
        return result;
    }

    /** Forgets the image read so far: the next {@link #getImage()} reads the file again. */
    public synchronized void reload() {
        image = null;
    }

    /** The image's width (the image is read). */
    public int width() {
        return getImage().getWidth();
    }

    /** The image's height (the image is read). */
    public int height() {
        return getImage().getHeight();
    }

    public synchronized void addObserver(Observer2<?> observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(Observer2<?> observer) {
        observers.remove(observer);
        if (observers.isEmpty()) {
            image = null;
        }
    }
}

package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.cache.Action2;
import app.cache.Observer2;

/**
 * An entry (a scene): a file or a folder. Its images lie in its folder: the folder itself, or the folder that
 * holds the file.
 */
public class EntryCleaner implements Host {

    private final Path path;
    private Layer4 layer;
    private final PropertyMap settings = new PropertyMap();

    /** An entry whose layer is looked up when it is first asked for. */
    public EntryCleaner(Path path, EntryCleaner owner) {
        this(path, owner, false);
    }

    /**
     * @param path the entry's file or folder
     * @param owner the entry this one belongs to, or null; an entry finds its layer without it
     * @param load whether the layer is looked up now rather than when it is first asked for
     */
    public EntryCleaner(Path path, EntryCleaner owner, boolean load) {
        this.path = path;
        settings.put(ImageFlag.OUTPUT_NAME, getName());
        if (load) {
            getLayer();
        }
    }

    @Override
    public EntryCleaner getContext() {
        return this;
    }

    /** The entry's file or folder name. */
    public String name() {
        return String.valueOf(path.getFileName());
    }

    /** What names the entry's image files: its layer. */
    public Layer4 settings() {
        return getLayer();
    }

    /** The image layer of the entry's folder, or null while that folder does not exist. */
    public synchronized Layer4 getLayer() {
        if (layer == null) {
            Path directory = Files.isDirectory(path) ? path : path.toAbsolutePath().getParent();
            if (directory != null && Files.isDirectory(directory)) {
                layer = new Layer4(directory);
            }
        }
        return layer;
    }

    public Path getPath() {
        return path;
    }

    /** The entry's name: the name of its file without its extension, or of its folder. */
    public String getName() {
        return path.getFileName() == null ? path.toString() : DataDirectories.baseName(path.getFileName().toString());
    }

    /** The entry as the reports name it: its path. */
    public String describe() {
        return path.toString();
    }

    /**
     * Which files are documents (entries of their own): files other than images that lie beside a
     * {@link ImageFlag#MASTER} image.
     */
    public static Predicate<Path> documentFilter() {
        return file -> Files.isRegularFile(file)
                && ImageFormat.forFile(file.getFileName().toString()) == ImageFormat.UNKNOWN
                && new EntryCleaner(file, null).getLayer().resolve(ImageFlag.MASTER, Action2.NONE).isAvailable();
    }

    /** Claims the entry's images: while claimed, an image read stays in memory. */
    public void addObserver(Observer2<EntryCleaner> observer) {
        for (ImageFlag flag : ImageFlag.values()) {
            getLayer().resolve(flag, Action2.NONE).addObserver(observer);
        }
    }

    public void removeObserver(Observer2<EntryCleaner> observer) {
        for (ImageFlag flag : ImageFlag.values()) {
            getLayer().resolve(flag, Action2.NONE).removeObserver(observer);
        }
    }

    /** Does {@code action} on the images of the flags. */
    public void perform(Action2 action, ImageFlag[] flags) {
        for (ImageFlag flag : flags) {
            getLayer().resolve(flag, action);
        }
    }

    /** The width of the entry's {@link ImageFlag#MASTER} image (0 while there is none). */
    public int getWidth() {
        return masterSize().width;
    }

    public int getHeight() {
        return masterSize().height;
    }

    private Dimension masterSize() {
        Dimension size = ImageUtils.readDimension(getLayer().pathOf(ImageFlag.MASTER).toFile());
        return size == null ? new Dimension() : size;
    }

    /** The entry's settings; {@link ImageFlag#OUTPUT_NAME} is the entry's name unless set otherwise. */
    public PropertyMap getSettings() {
        return settings;
    }

    /** The image files directly in the entry's folder, by name. */
    public List<Path> getImages() {
        return listFolder().filter(file -> Files.isRegularFile(file)
                && ImageFormat.forFile(file.getFileName().toString()) != ImageFormat.UNKNOWN).sorted().collect(Collectors.toList());
    }

    /** Whether the entry is a folder of UHD tiles: a folder whose images lie in its sub-folders, none beside them. */
    public boolean isUhdFolder() {
        return Files.isDirectory(path) && getImages().isEmpty() && listFolder().anyMatch(Files::isDirectory);
    }

    /** Whether nothing may be written into the entry's folder. */
    public boolean isBlocked() {
        Path directory = Files.isDirectory(path) ? path : path.toAbsolutePath().getParent();
        return directory == null || !Files.isWritable(directory);
    }

    private Stream<Path> listFolder() {
        if (!Files.isDirectory(path)) {
            return Stream.empty();
        }
        try (Stream<Path> files = Files.list(path)) {
            return files.collect(Collectors.toList()).stream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

import app.cache.Action2;
import app.cache.Observer2;
import ranges.GeoPoint;
import ranges.Point3;

/**
 * An entry (a scene): a file or a folder. Its images lie in its folder: the folder itself, or the folder that
 * holds the file.
 */
public class EntryCleaner implements Host, EntryOwner {

    private final Path path;
    private Layer4 layer;
    private Matrix4d pose;
    private final PropertyMap settings = new PropertyMap();
    private final EntryCleaner owner;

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
        this.owner = owner;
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

    /** The entry's name without its extension. */
    public String getBaseName() {
        return FilenameUtils.getBaseName(getName());
    }

    /** What the entry's settings say about its images. */
    public FeatureFlags getFeatures() {
        return new FeatureFlags(this);
    }

    /** Sets one of the entry's settings. */
    public void setProperty(String key, String value) {
        settings.put(key, value);
    }

    /**
     * Completes a paired page read from a list: an image whose path the list leaves out is its listed file.
     */
    public static void clean(Page2 page) {
        if (page.leftPath == null) {
            page.leftPath = page.leftFile;
        }
        if (page.rightPath == null) {
            page.rightPath = page.rightFile;
        }
    }

    /** Same as {@link #getName()}. */
    public String getFileName() {
        return getName();
    }

    /**
     * A folder for the entry, ending with a separator: {@code folder} when given, else the folder that holds the
     * entry's file or folder.
     */
    public String getPath(String folder) {
        String base = folder != null ? folder : String.valueOf(path.toAbsolutePath().getParent());
        return base.endsWith(File.separator) ? base : base + File.separator;
    }

    /**
     * The pose of the entry's scan: the first scan's pose in its E57 file ({@link ScanReader#readPose}); no
     * rotation and no translation when it has none.
     */
    public synchronized Matrix4d getPose() {
        if (pose == null) {
            Matrix4d read = Files.isRegularFile(path) ? ScanReader.readPose(path.toFile()) : null;
            pose = read != null ? read : new Matrix4d(new Quat4d(0, 0, 0, 1), new Vector3d(), 1);
        }
        return pose;
    }

    /** The position of the entry's scan: the translation of its pose. */
    public Point3 getPosition() {
        return new Point3(getTranslation());
    }

    /** The scale of the entry's pose. */
    public double getScale() {
        return getPose().getScale();
    }

    /** Moves the entry's pose to {@code position}. */
    public synchronized void moveTo(GeoPoint position) {
        getPose().setTranslation(new Vector3d(position));
    }

    /** The page of the entry's folder and image. */
    public Page getPage() {
        Layer4 images = getLayer();
        Path directory = Files.isDirectory(path) ? path : path.toAbsolutePath().getParent();
        return new Page(directory, images == null ? null : images.resolve(ImageFlag.IMAGE, Action2.NONE).getPath().toFile());
    }

    /** One of the entry's settings; null when it has none. */
    public Object getProperty(Object key) {
        return settings.get(key);
    }

    /** The entry's name, as lists show it. */
    public String getLabel() {
        return getName();
    }

    /** The entry this one belongs to; null when none. */
    public EntryCleaner getOwner() {
        return owner;
    }

    /** The entry's key: its path. */
    @Override
    public Object getKey() {
        return path;
    }

    /** The translation of the entry's pose. */
    public Point3d getTranslation() {
        Vector3d translation = new Vector3d();
        getPose().get(translation);
        return new Point3d(translation);
    }

    /** The x axis of the entry's pose: the first column of its rotation. */
    public Vector3d getAxisX() {
        return axis(0);
    }

    /** The y axis of the entry's pose: the second column of its rotation. */
    public Vector3d getAxisY() {
        return axis(1);
    }

    /** The z axis of the entry's pose: the third column of its rotation. */
    public Vector3d getAxisZ() {
        return axis(2);
    }

    private Vector3d axis(int column) {
        Matrix3d rotation = new Matrix3d();
        getPose().getRotationScale(rotation);
        Vector3d axis = new Vector3d();
        rotation.getColumn(column, axis);
        return axis;
    }

    /** Whether the layer holds the image of the flag. */
    public boolean hasFlag(ImageFlag flag) {
        Layer4 images = getLayer();
        return images != null && images.resolve(flag, Action2.NONE).isAvailable();
    }

    /** Whether the entry's own image ({@link ImageFlag#IMAGE}) is there. */
    public boolean isFlagged() {
        return hasFlag(ImageFlag.IMAGE);
    }

    /** The bytes of the layer's images of these flags that are there. */
    public long getSize(ImageFlag[] flags) {
        long size = 0;
        for (ImageFlag flag : flags) {
            if (hasFlag(flag)) {
                size += getLayer().resolve(flag, Action2.NONE).getPath().toFile().length();
            }
        }
        return size;
    }

    /**
     * Copies the entry's file into {@code outputDir}; {@code progress} gets the percentage done.
     *
     * @param suffix added to the base name of a preview image
     * @param overwrite whether a copy already in {@code outputDir} is replaced (else it is kept)
     * @param withImages whether the images of the entry's layer are copied beside it
     * @param verify whether the copy is compared with the file, byte for byte
     * @param preview whether a PNG preview of the entry's image is written ({@code <base name><suffix>.png})
     * @param mode the copy mode chosen in the tool; a copy is made whatever it is
     * @param threshold the squared distance limit chosen in the tool; the file is copied whole
     * @throws IOException when the copy fails or differs from the file
     */
    public void clean(String outputDir, String suffix, boolean overwrite, boolean withImages, boolean verify,
            boolean preview, String mode, IntConsumer progress, double threshold) throws IOException {
        progress.accept(0);
        Path target = Paths.get(outputDir).resolve(getName());
        if (overwrite || !Files.exists(target)) {
            Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
        }
        if (verify && Files.mismatch(path, target) != -1) {
            throw new IOException(target + " differs from " + path);
        }
        progress.accept(50);
        if (withImages) {
            for (ImageFlag flag : ImageFlag.values()) {
                if (hasFlag(flag)) {
                    Path image = getLayer().resolve(flag, Action2.NONE).getPath();
                    Path imageTarget = target.resolveSibling(image.getFileName());
                    if (overwrite || !Files.exists(imageTarget)) {
                        Files.copy(image, imageTarget, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        if (preview && isFlagged()) {
            BufferedImage image = getLayer().resolve(ImageFlag.IMAGE, Action2.NONE).getImage();
            String base = FilenameUtils.getBaseName(getName());
            if (image == null || !ImageUtils.write(image, target.resolveSibling(base + suffix + ".png").toFile(),
                    ImageFormat.PNG)) {
                throw new IOException("No preview of " + path);
            }
        }
        progress.accept(100);
    }

    public Path getPath() {
        return path;
    }

    /** The entry's name: the name of its file or folder. */
    public String getName() {
        return path.getFileName() == null ? path.toString() : path.getFileName().toString();
    }

    /** The entry as the reports name it: its path. */
    public String describe() {
        return path.toString();
    }

    /** Which paths are documents (entries of their own): folders that hold a {@link ImageFlag#MASTER} image. */
    public static Predicate<Path> documentFilter() {
        return file -> Files.isDirectory(file)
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

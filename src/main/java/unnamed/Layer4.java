package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.cache.Action2;
import app.cache.Dimensions;

/**
 * The image layer of an entry: the image files in the entry's folder, one per {@link ImageFlag}, each named
 * after its flag ({@code image.png} for {@link ImageFlag#IMAGE}, {@code preview.jpg} for a JPEG image).
 */
public class Layer4 {

    /** The images that are JPEG files: the previews and details that the batch image tool puts in place. */
    private static final Set<ImageFlag> JPEG_IMAGES = EnumSet.of(ImageFlag.PREVIEW, ImageFlag.PREVIEW_EXTRA,
            ImageFlag.DETAIL, ImageFlag.DETAIL_EXTRA);

    private final Path directory;
    private final Map<ImageFlag, Dimensions> images = new EnumMap<>(ImageFlag.class);

    public Layer4(Path directory) {
        this.directory = directory;
    }

    /**
     * The cache entry of the flag's image; the same entry for each call. The file need not exist yet.
     *
     * @param action what is done besides finding the entry ({@link Action2#NONE}: nothing)
     */
    public synchronized Dimensions resolve(ImageFlag flag, Action2 action) {
        Dimensions entry = images.computeIfAbsent(flag, f -> new Dimensions(
                directory.resolve(fileNameFor(f)
                        + (JPEG_IMAGES.contains(f) ? ImageFormat.JPG : ImageFormat.PNG).getExtension())));
        if (action == Action2.RELOAD) {
            entry.reload();
        }
        return entry;
    }

    /** The flag's image, read from its file. */
    public BufferedImage getImage(ImageFlag flag) {
        return resolve(flag, Action2.NONE).getImage();
    }

    /** The cache entry of the flag's image, which knows its size. */
    public Dimensions dimensionsOf(ImageFlag flag) {
        return resolve(flag, Action2.NONE);
    }

    /** The flag's image made from {@code source}: a thumbnail a quarter, an overview half its size; else a copy. */
    public BufferedImage derive(ImageFlag flag, BufferedImage source) {
        int divisor = flag == ImageFlag.THUMBNAIL ? 4 : flag == ImageFlag.OVERVIEW ? 2 : 1;
        return ImageUtils.scale(source, Math.max(1, source.getWidth() / divisor), Math.max(1, source.getHeight() / divisor));
    }

    /** The entry's folder, which holds the images. */
    public Path getDirectory() {
        return directory;
    }

    /** The file of the flag's image (the file need not exist). */
    public Path pathOf(ImageFlag flag) {
        return resolve(flag, Action2.NONE).getPath();
    }

    /**
     * The file of a variant of an image: the flag's image (none when null), of a kind of derived image (none when
     * null), in the variant, named {@code <flag>_<option>_<variant>.png} without the parts that are null.
     */
    public Path variantPath(ImageFlag flag, ImageOption option, ImageVariant variant) {
        StringBuilder name = new StringBuilder();
        for (Enum<?> part : new Enum<?>[] { flag, option, variant }) {
            if (part != null) {
                name.append(name.length() > 0 ? "_" : "").append(part.name().toLowerCase(Locale.ROOT));
            }
        }
        return directory.resolve(name + ImageFormat.PNG.getExtension());
    }

    /** The name of the flag's image file, without its extension. */
    public String fileNameFor(ImageFlag flag) {
        return flag.name().toLowerCase(Locale.ROOT);
    }
}

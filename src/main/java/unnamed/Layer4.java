package unnamed;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import app.cache.Action2;
import app.cache.Dimensions;

/**
 * The image layer of an entry: the image files in the entry's folder, one per {@link ImageFlag}, each named
 * after its flag ({@code image.png} for {@link ImageFlag#IMAGE}).
 */
public class Layer4 {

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
        return images.computeIfAbsent(flag, f -> new Dimensions(
                directory.resolve(fileNameFor(f) + ImageFormat.PNG.getExtension())));
    }

    /** The name of the flag's image file, without its extension. */
    public String fileNameFor(ImageFlag flag) {
        return flag.name().toLowerCase(Locale.ROOT);
    }
}

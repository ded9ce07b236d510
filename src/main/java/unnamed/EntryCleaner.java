package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * An entry (a scene): a file or a folder. Its images lie in its folder: the folder itself, or the folder that
 * holds the file.
 */
public class EntryCleaner implements Host {

    private final Path path;
    private Layer4 layer;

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
}

package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Paths that stand for "no path". */
public final class PathConstants {
    /** The empty path: no folder chosen. */
    public static final Path EMPTY = Paths.get("");

    private PathConstants() {
    }
}

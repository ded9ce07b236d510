package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A file-tree visitor that collects the paths of the files whose name ends with a suffix (any case).
 */
public class FileTreeCollector extends SimpleFileVisitor<Path> {
    /** The absolute paths found; in path order after {@link #finish()}. */
    public final List<String> files = new ArrayList<>();
    /** Same as {@link #files}. */
    public final List<String> entries = files;

    private final String suffix;

    public FileTreeCollector(String suffix) {
        this.suffix = suffix.toLowerCase(Locale.ROOT);
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
        if (attributes.isRegularFile() && file.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(suffix)) {
            files.add(file.toAbsolutePath().toString());
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException e) {
        Log.logger.warn(file + ": " + e);
        return FileVisitResult.CONTINUE;
    }

    /** Ends the walk: puts the paths found in order. */
    public void finish() {
        Collections.sort(files);
    }
}

package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects, while it walks a folder tree, the files whose name matches a pattern ("syntax:pattern", as
 * {@link java.nio.file.FileSystem#getPathMatcher} takes it); {@link #finish()} puts them in order.
 */
public class FileWalker extends SimpleFileVisitor<Path> {
	/** The absolute paths of the files found. */
	public final List<String> files = new ArrayList<>();
	private final PathMatcher matcher;

	public FileWalker(String pattern) {
		matcher = FileSystems.getDefault().getPathMatcher(pattern);
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
		if (attributes.isRegularFile() && matcher.matches(file.getFileName())) {
			files.add(file.toAbsolutePath().toString());
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException e) {
		Log.logger.warn(file + ": " + e);
		return FileVisitResult.CONTINUE;
	}

	/** Sorts the files found. */
	public void finish() {
		Collections.sort(files);
	}
}

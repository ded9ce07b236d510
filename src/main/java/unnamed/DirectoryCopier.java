/*
 * Mirrors a directory tree from source to target as a FileVisitor for Files.walkFileTree: each
 * directory is created under target at the same relative path before its entries are visited, and
 * each file is copied there with its attributes. A file that cannot be visited rethrows its error,
 * which stops the walk; PageExporter.copyDirectory catches that and reports false.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

class DirectoryCopier implements FileVisitor<Path> {
	final PageExporter exporter;
	private final Path source;
	private final Path target;

	DirectoryCopier(PageExporter exporter, Path source, Path target) {
		this.exporter = exporter;
		this.source = source;
		this.target = target;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path subPath, BasicFileAttributes attrs) throws IOException {
		final Path relative = source.relativize(subPath);
		final Path targetDirectory = target.resolve(relative);
		DataDirectories.ensureDirectory(targetDirectory, false);
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path subPath, BasicFileAttributes attrs) throws IOException {
		final Path relative = source.relativize(subPath);
		final Path targetFile = target.resolve(relative);
		// Without REPLACE_EXISTING, a file already present at the target path makes Files.copy
		// throw, which also aborts the walk.
		Files.copy(subPath, targetFile, StandardCopyOption.COPY_ATTRIBUTES);
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException e) throws IOException {
		throw e;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
		return FileVisitResult.CONTINUE;
	}
}

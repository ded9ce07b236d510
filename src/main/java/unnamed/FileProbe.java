package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Looks into a file before it is imported. */
public class FileProbe {
	/** Whether the file at {@code path} can be imported: a readable, non-empty file of an import format. */
	public static boolean canImport(String path) throws IOException {
		Path file = Path.of(path);
		return Files.isRegularFile(file) && Files.isReadable(file) && Files.size(file) > 0 && ImportFormat.of(file) != null;
	}
}

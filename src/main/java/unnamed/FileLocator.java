package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Places files in folders. */
public final class FileLocator {

	private FileLocator() {
	}

	/** The file {@code name} in {@code dir}, creating the folder when it is missing. */
	public static File locate(Path dir, String name) {
		DataDirectories.ensureDirectory(dir, false);
		return dir.resolve(name).toFile();
	}
}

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

	/**
	 * The project file of {@code folder} ({@link ProductInfo#metadataKey}); null when it has none, unless
	 * {@code create}: then the file that a new project of the folder is written to.
	 */
	public static File resolveFile(File folder, boolean create) {
		File file = new File(folder, ProductInfo.metadataKey);
		return file.isFile() || create ? file : null;
	}
}

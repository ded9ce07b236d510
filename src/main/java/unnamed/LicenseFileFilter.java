package unnamed;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A filter of files by type. Despite its name it is generic: the file types of
 * the application ({@link LicenseFileType}) are filters of this kind.
 */
public interface LicenseFileFilter {

	/** Accepts folders: paths that are folders, or that don't exist and have no extension. */
	LicenseFileFilter DEFAULT = new LicenseFileFilter() {
		@Override
		public boolean accepts(Path path) {
			if (path == null) {
				return false;
			}
			if (Files.exists(path)) {
				return Files.isDirectory(path);
			}
			return LicenseFileType.forPath(path) == null;
		}
	};

	/** Whether the file or folder at {@code path} passes this filter. */
	boolean accepts(Path path);

	/** The extension, with its dot, of the files that pass this filter ("" when it has none). */
	default String getExtension() {
		return "";
	}

	/** The contents of a file of this type as the program reads them: for a plain type, as they are. */
	default InputStream filter(InputStream in) {
		return in;
	}
}

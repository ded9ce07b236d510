package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/** Zip archives. */
public final class ZipFiles {

	private ZipFiles() {
	}

	/** The zip archive {@code file}; null, with the reason logged, when it can't be read as one. */
	public static ZipFile open(File file) {
		try {
			return new ZipFile(file);
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return null;
		}
	}
}

package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Tests of paths.
 */
public class PathChecks {

	/** Whether there is no folder or file at {@code path} (or no path). */
	public static boolean isMissing(Path path) {
		return path == null || !Files.exists(path);
	}
}

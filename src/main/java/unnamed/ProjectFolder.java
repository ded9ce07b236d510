package unnamed;

import java.io.File;

/** The folder of an opened project. */
public final class ProjectFolder {

	private ProjectFolder() {
	}

	/** Creates the project's folder when it is missing. */
	public static void prepare(File dir) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.logger.warn("Project folder not created: {}", dir);
		}
	}
}

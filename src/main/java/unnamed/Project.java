package unnamed;

import java.nio.file.Path;

/**
 * A project folder: the paths that its sheets store are relative to it.
 */
public class Project {
	private final Path directory;

	public Project(Path directory) {
		this.directory = directory;
	}

	public Path getDirectory() {
		return directory;
	}

	/** The file of a sheet's stored path: a relative path lies in the project folder. */
	public Path resolve(Path path, Status status) {
		if (path == null) {
			return null;
		}
		return path.isAbsolute() ? path : directory.resolve(path);
	}
}

package unnamed;

import java.nio.file.Path;

/** A data catalog: the folder that holds a project's data. */
public class Catalog {
	private final Path directory;

	public Catalog(Path directory) {
		this.directory = directory;
	}

	public Path getDirectory() {
		return directory;
	}

	/** Where the catalog lies: its folder. */
	public Path getLocation() {
		return directory;
	}
}

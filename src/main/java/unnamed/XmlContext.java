package unnamed;

import java.nio.file.Path;

/** What a reader of a saved layout needs: the folder its relative paths start from. */
public class XmlContext {
	private final Path base;

	public XmlContext(Path base) {
		this.base = base;
	}

	/** The path a saved text names: relative ones start from the base folder. */
	public Path resolve(String path) {
		return base == null ? Path.of(path) : base.resolve(path);
	}
}

package unnamed;

import java.nio.file.Path;

/** Makes the part records of imported models. */
public final class PartFactory {

	private PartFactory() {
	}

	public static PartRecord create(Path file, Category category, Catalog catalog) {
		return new PartRecord(file, category, catalog);
	}
}

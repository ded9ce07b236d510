package unnamed;

import java.nio.file.Path;

/** The record of an import: where it was written, into which group and catalog, from which stream. */
public class ImportRecord {
	public final Path file;
	public final StoreRef store;
	public final Catalog catalog;
	public String format;
	public String modelVersion;
	public String modelOption;
	public boolean streamMode;

	private ImportRecord(Path file, StoreRef store, Catalog catalog) {
		this.file = file;
		this.store = store;
		this.catalog = catalog;
	}

	public static ImportRecord create(Path file, StoreRef store, Catalog catalog) {
		return new ImportRecord(file, store, catalog);
	}
}

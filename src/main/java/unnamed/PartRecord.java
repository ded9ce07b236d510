package unnamed;

import java.nio.file.Path;

/** The source part of an imported model: its file, category, stream and the export's header and footer. */
public class PartRecord {
	public final Path file;
	public final Category category;
	public final Catalog catalog;
	public String label;
	public byte[] data;
	public String header;
	public String footer;
	public boolean valid;

	public PartRecord(Path file, Category category, Catalog catalog) {
		this.file = file;
		this.category = category;
		this.catalog = catalog;
	}
}

package unnamed;

import java.nio.file.Path;
import java.util.List;

import ranges.Vector32;

/** A request to find a pipe: the measured points, the point to start from, and where the result goes. */
public class SliceRecord {
	/** The measured points; null when they could not be read. */
	public List<Sample2> items;
	public Vector32 seedPoint;
	public Catalog catalog;
	public boolean useSelection;
	public int selectionMode;
	/** The folder of the search's diagnostic files; none when null. */
	public Path outputPath;
	/** The search's options, as text. */
	public Object options;
	public ImportSession session;
	/** The name of the item found; its diameter is put into it. */
	public String name;

	/** Whether the request failed before the search: its points could not be read. */
	public boolean isFailed() {
		return items == null;
	}
}

package unnamed;

import java.util.List;

/**
 * How a table shows: its preferred width (the stored properties, the columns that share the width by ratio and the
 * table's name are the caller's).
 */
public class TableSettings {
	private final int width;

	/** @param owner what the table belongs to; null for none */
	public TableSettings(Object owner, PropertyMap properties, List<String> ratioColumns, String name, int width) {
		this.width = width;
	}

	/** The table's preferred width in pixels. */
	public int getWidth() {
		return width;
	}
}

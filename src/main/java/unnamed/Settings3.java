package unnamed;

import java.util.ArrayList;

/**
 * The settings of the tag grid of the tag tool window ({@link MainFrame}), kept with the other grids' in
 * {@link AppConfig#settings} under {@code tags.}: its headers, its hidden filter column, its text and decimal
 * columns and the values offered by its search filter; and the icon names and figures of its about text.
 */
public class Settings3 {
	public static final PropertyMap settings = AppConfig.settings;
	/** What the tool window hands on to the views it shows (its tag model, table and panel); none before it opens. */
	public static PropertyMap extra;

	public static String[] getTags() {
		return AppConfig.headers("tags");
	}

	/** Whether the filter column is hidden. */
	public static boolean isEnabled() {
		return settings.getBoolean("tags.filterHidden", false);
	}

	/** The filter column; -1 for none. */
	public static int getCapacity() {
		return AppConfig.index("tags.filterIndex");
	}

	/** The sort column; -1 for none. */
	public static int getTitle() {
		return AppConfig.index("tags.sortIndex");
	}

	public static ArrayList getEntries() {
		return AppConfig.indices("tags.textIndices");
	}

	public static PropertyMap getSection() {
		return settings.getAs("tags.decimalIndices", PropertyMap.class, new PropertyMap());
	}

	/** The values that the search filter offers, in one text; null when none are set. */
	public static String getVersion() {
		Object values = settings.get("tags.filterValues");
		return values == null ? null : values.toString();
	}

	public static double getFriction() {
		return settings.getDouble("friction", 0);
	}

	public static double getDrag() {
		return settings.getDouble("drag", 0);
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The item browser's options, read from {@link AppConfig#settings}: {@code browser.headers} (the column names, a list
 * or comma-separated text, each optionally followed by {@code :width}), {@code browser.progressShown},
 * {@code browser.menuMode}, {@code browser.queue} (a list), {@code browser.orderIds} (a map) and
 * {@code browser.searchDetails} (the search panel's filter specs, in one text).
 */
public class Options {
	/** Whether the browser shows its map beside the table. */
	public static boolean mapEnabled = true;

	private Options() {
	}

	public static String[] getColumnNames() {
		Object value = AppConfig.settings.get("browser.headers");
		if (value instanceof List<?> list) {
			return list.stream().map(String::valueOf).toArray(String[]::new);
		}
		return value == null ? new String[0] : value.toString().split(",");
	}

	public static boolean isProgressShown() {
		return AppConfig.settings.getBoolean("browser.progressShown", false);
	}

	public static int getMenuMode() {
		return AppConfig.settings.getInt("browser.menuMode", 0);
	}

	public static ArrayList getQueue() {
		Object value = AppConfig.settings.get("browser.queue");
		return value instanceof List<?> list ? new ArrayList<>(list) : new ArrayList<>();
	}

	public static PropertyMap getOrderIds() {
		PropertyMap ids = new PropertyMap();
		if (AppConfig.settings.get("browser.orderIds") instanceof java.util.Map<?, ?> map) {
			ids.putAll(map);
		}
		return ids;
	}

	/** The search panel's filter specs; null for the application's. */
	public static String getSearchDetails() {
		return AppConfig.settings.getString("browser.searchDetails");
	}
}

package unnamed;

import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Application-wide settings and services of the windows. The record grids read their columns from {@link #settings}:
 * under {@code <grid>.headers} a list (or comma-separated text) of column names, each optionally followed by
 * {@code :width}; {@code <grid>.filterHidden}, {@code <grid>.filterIndex}, {@code <grid>.sortIndex} (-1 for none),
 * {@code <grid>.textIndices} (a list of column indices) and {@code <grid>.decimalIndices} (decimal places by column
 * index); the grids are model, daily, summary, schedule, weekly, monthly, notes, tasks and extended.
 */
public class AppConfig {
	/** The application's settings */
	public static final PropertyMap settings = new PropertyMap();
	private static final AppConfig instance = new AppConfig();
	private static KeyHandlerRegistry keyHandlerRegistry;

	public static AppConfig getInstance() {
		return instance;
	}

	/** A new report of a task, titled {@code title}; it is written to the log when closed. */
	public MessageDump createDump(String title) {
		return new MessageDump(title);
	}

	/**
	 * The application's key handlers; made and put in front of the focus manager's
	 * key dispatch on first use.
	 */
	public static synchronized KeyHandlerRegistry getKeyHandlerRegistry() {
		if (keyHandlerRegistry == null) {
			keyHandlerRegistry = new KeyHandlerRegistry();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyHandlerRegistry);
		}
		return keyHandlerRegistry;
	}

	private final java.util.Set<Object> registered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

	/** Hands the changes of the data tree to the component, once, when it listens to them. */
	public synchronized void register(Object component) {
		if (component instanceof MapListener listener && registered.add(component)) {
			EventBus.register(listener);
		}
	}

	/** The window the application works in now; null when none has the focus. */
	public java.awt.Window getMainWindow() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	/** The settings the windows' views read. */
	public PropertyMap getSettingsView() {
		return settings;
	}

	/** Tells the user the message, of the level (0 for information), in the log. */
	public void show(Messages message, int level, Messages group) {
		AppLog.logger.info(String.valueOf(message));
	}

	static String[] headers(String grid) {
		Object value = settings.get(grid + ".headers");
		if (value instanceof List<?> list) {
			return list.stream().map(String::valueOf).toArray(String[]::new);
		}
		return value == null ? new String[0] : value.toString().split(",");
	}

	static int index(String key) {
		return (int) settings.getDouble(key, -1);
	}

	static ArrayList indices(String key) {
		ArrayList<Integer> indices = new ArrayList<>();
		Object value = settings.get(key);
		if (value instanceof List<?> list) {
			for (Object item : list) {
				indices.add(Integer.valueOf(item.toString().trim()));
			}
		}
		return indices;
	}

	public static ArrayList getDefaultTextIndices() {
		return indices("textIndices");
	}

	public static String[] getModelHeaders() {
		return headers("model");
	}

	public static boolean isModelFilterHidden() {
		return settings.getBoolean("model.filterHidden", false);
	}

	public static int getModelFilterIndex() {
		return index("model.filterIndex");
	}

	public static int getModelSortIndex() {
		return index("model.sortIndex");
	}

	public static ArrayList getModelTextIndices() {
		return indices("model.textIndices");
	}

	public static PropertyMap getModelDecimalIndices() {
		return settings.getAs("model.decimalIndices", PropertyMap.class, new PropertyMap());
	}

	public static String[] getDailyHeaders() {
		return headers("daily");
	}

	public static boolean isDailyFilterHidden() {
		return settings.getBoolean("daily.filterHidden", false);
	}

	public static int getDailyFilterIndex() {
		return index("daily.filterIndex");
	}

	public static int getDailySortIndex() {
		return index("daily.sortIndex");
	}

	public static String[] getSummaryHeaders() {
		return headers("summary");
	}

	public static boolean isSummaryFilterHidden() {
		return settings.getBoolean("summary.filterHidden", false);
	}

	public static int getSummaryFilterIndex() {
		return index("summary.filterIndex");
	}

	public static int getSummarySortIndex() {
		return index("summary.sortIndex");
	}

	public static String[] getScheduleHeaders() {
		return headers("schedule");
	}

	public static boolean isScheduleFilterHidden() {
		return settings.getBoolean("schedule.filterHidden", false);
	}

	public static int getScheduleFilterIndex() {
		return index("schedule.filterIndex");
	}

	public static int getScheduleSortIndex() {
		return index("schedule.sortIndex");
	}

	public static ArrayList getScheduleTextIndices() {
		return indices("schedule.textIndices");
	}

	public static String[] getWeeklyHeaders() {
		return headers("weekly");
	}

	public static boolean isWeeklyFilterHidden() {
		return settings.getBoolean("weekly.filterHidden", false);
	}

	public static int getWeeklyFilterIndex() {
		return index("weekly.filterIndex");
	}

	public static int getWeeklySortIndex() {
		return index("weekly.sortIndex");
	}

	public static ArrayList getWeeklyTextIndices() {
		return indices("weekly.textIndices");
	}

	public static PropertyMap getWeeklyDecimalIndices() {
		return settings.getAs("weekly.decimalIndices", PropertyMap.class, new PropertyMap());
	}

	public static String[] getMonthlyHeaders() {
		return headers("monthly");
	}

	public static boolean isMonthlyFilterHidden() {
		return settings.getBoolean("monthly.filterHidden", false);
	}

	public static int getMonthlyFilterIndex() {
		return index("monthly.filterIndex");
	}

	public static int getMonthlySortIndex() {
		return index("monthly.sortIndex");
	}

	public static ArrayList getMonthlyTextIndices() {
		return indices("monthly.textIndices");
	}

	public static String[] getNotesHeaders() {
		return headers("notes");
	}

	public static boolean isNotesFilterHidden() {
		return settings.getBoolean("notes.filterHidden", false);
	}

	public static int getNotesFilterIndex() {
		return index("notes.filterIndex");
	}

	public static int getNotesSortIndex() {
		return index("notes.sortIndex");
	}

	public static ArrayList getNotesTextIndices() {
		return indices("notes.textIndices");
	}

	public static String[] getTasksHeaders() {
		return headers("tasks");
	}

	public static boolean isTasksFilterHidden() {
		return settings.getBoolean("tasks.filterHidden", false);
	}

	public static int getTasksFilterIndex() {
		return index("tasks.filterIndex");
	}

	public static int getTasksSortIndex() {
		return index("tasks.sortIndex");
	}

	public static ArrayList getTasksTextIndices() {
		return indices("tasks.textIndices");
	}

	public static PropertyMap getTasksDecimalIndices() {
		return settings.getAs("tasks.decimalIndices", PropertyMap.class, new PropertyMap());
	}

	public static String[] getExtendedHeaders() {
		return headers("extended");
	}

	public static boolean isExtendedFilterHidden() {
		return settings.getBoolean("extended.filterHidden", false);
	}

	public static int getExtendedFilterIndex() {
		return index("extended.filterIndex");
	}

	public static int getExtendedSortIndex() {
		return index("extended.sortIndex");
	}

	public static PropertyMap getExtendedDecimalIndices() {
		return settings.getAs("extended.decimalIndices", PropertyMap.class, new PropertyMap());
	}
}

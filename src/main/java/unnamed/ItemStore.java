package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The key/value pairs that a task reports in one session, in the order given. */
public class ItemStore {
	/** The tag of an import's log lines. */
	public static final String LOG_TAG = ItemStore.class.getSimpleName();

	private final Map<String, String> items = new LinkedHashMap<>();

	public void add(String key, String value) {
		items.put(key, value);
	}

	/** The pairs as text, one {@code key: value} line each. */
	public String getText() {
		StringBuilder text = new StringBuilder();
		items.forEach((key, value) -> text.append(key).append(": ").append(value).append(System.lineSeparator()));
		return text.toString();
	}

	/** Writes the pairs to the log and empties the store. */
	public void flush() {
		if (!items.isEmpty()) {
			Log.logger.info(getText());
			items.clear();
		}
	}

	/** Adds a line of the task's log under its tag (numbered, so that each line stays); echoes it to the log too. */
	public void write(String tag, String message, boolean echo) {
		add((tag.isEmpty() ? LOG_TAG : tag) + " " + (items.size() + 1), message);
		if (echo) {
			Log.logger.debug(message);
		}
	}
}

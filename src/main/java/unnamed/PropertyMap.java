package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Properties keyed by name. */
public class PropertyMap extends HashMap<Object, Object> {

	/** The value under the key; null when there is none. */
	private final Map<Object, Object> seconds = new HashMap<>();

	/** Puts {@code first} under {@code key}, and {@code second} as its second value ({@link #getSecond}). */
	public void putPair(Object key, Object first, Object second) {
		put(key, first);
		seconds.put(key, second);
	}

	public Object getSecond(Object key) {
		return seconds.get(key);
	}

	public Object getProperty(Object key) {
		return get(key);
	}

	/** The keys, in no particular order. */
	public Object[] keys() {
		return keySet().toArray();
	}

	/** The value under the key as a whole number; the fallback when there is none or it is not one. */
	public int getInt(Object key, int fallback) {
		double value = getDouble(key, Double.NaN);
		return Double.isNaN(value) ? fallback : (int) value;
	}

	/** The value under the key as a float; the fallback when there is none or it is not a number. */
	public float getFloat(Object key, float fallback) {
		return (float) getDouble(key, fallback);
	}

	/** Whether there is an entry under the key (its value may be null). */
	public boolean has(Object key) {
		return containsKey(key);
	}

	/** Same as {@link #has(Object)}. */
	public boolean hasKey(String key) {
		return has(key);
	}

	/** Same as {@link #get(Object)}. */
	public Object getValue(Object key) {
		return get(key);
	}

	/** Same as {@link #put(Object, Object)}. */
	public Object putValue(String key, Object value) {
		return put(key, value);
	}

	/** Same as {@link #has(Object)}. */
	public boolean contains(Object key) {
		return has(key);
	}

	/**
	 * The list under the key, made and stored on first use; changes to it are changes to this map.
	 *
	 * @param type the type of the list's elements
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(Object key, Class<T> type) {
		Object value = get(key);
		if (!(value instanceof List)) {
			value = new ArrayList<T>();
			put(key, value);
		}
		return (List<T>) value;
	}

	/** The entries, in no particular order. */
	public Set<Map.Entry<Object, Object>> entries() {
		return entrySet();
	}

	/**
	 * The value under the key as a boolean: a Boolean as it is, a text read with
	 * Boolean.parseBoolean; the fallback when there is no value.
	 */
	public boolean getBoolean(Object key, boolean fallback) {
		Object value = get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value == null) {
			return fallback;
		}
		String text = value.toString().trim();
		return text.isEmpty() ? fallback : Boolean.parseBoolean(text);
	}

	/**
	 * The value under the key as a double: a Number's value, a text parsed as a
	 * double; the fallback when there is no value or the text is not a number.
	 */
	public double getDouble(Object key, double fallback) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The value under the key as text, or null when there is none. */
	public String getString(Object key) {
		return getString(key, null);
	}

	/** The value under the key as text, or empty when there is none. */
	public String getText(Object key) {
		return getString(key, "");
	}

	/** The value under the key as a text; the fallback when there is no value. */
	public String getString(Object key, String fallback) {
		Object value = get(key);
		return value == null ? fallback : value.toString();
	}

	/** The value under the key when it is of the given type; otherwise the fallback. */
	public <T> T getAs(Object key, Class<T> type, T fallback) {
		Object value = get(key);
		return type.isInstance(value) ? type.cast(value) : fallback;
	}

	/**
	 * Adds the entries of a map written as text (see {@link ConfigParser#parseMap}),
	 * replacing those under the same keys.
	 */
	public void load(String text) {
		putAll(ConfigParser.parseMap(text));
	}

	/** The entries as text, each key and value by its {@code toString} (a null value as null). */
	public Map<String, String> toMap() {
		Map<String, String> map = new java.util.LinkedHashMap<>();
		forEach((key, value) -> map.put(String.valueOf(key), value == null ? null : value.toString()));
		return map;
	}
}

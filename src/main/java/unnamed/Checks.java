package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

/**
 * Null-safe comparisons and emptiness tests; an instance is the checks view of
 * a model (its properties, key by key).
 */
public class Checks {
	private final App2 model;

	public Checks(App2 model) {
		this.model = model;
	}

	public App2 getModel() {
		return model;
	}

	public static boolean areEqual(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isEmptyArray(Object[] array) {
		return array == null || array.length == 0;
	}

	/** Whether a path is null or names no existing file. */
	public static boolean isMissing(Path path) {
		return path == null || !Files.exists(path);
	}

	/** The constant of an enum named by text, or the fallback when there is none. */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E fallback) {
		if (name == null) {
			return fallback;
		}
		try {
			return Enum.valueOf(type, name.trim());
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}
}

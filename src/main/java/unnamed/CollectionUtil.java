package unnamed;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks and small conversions for collections, arrays, text and enums.
 */
public final class CollectionUtil {
	private CollectionUtil() {
	}

	/** Whether the collection is null or has no elements. */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** Whether the array is null or has no elements. */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/** Whether the text is null or has no characters. */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** Whether the path is null or empty (""). */
	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}

	/** Whether the text is null or has no characters. */
	public static boolean isNullOrEmpty(CharSequence text) {
		return isEmpty(text);
	}

	/** Whether the text is null or holds only white space. */
	public static boolean isBlank(CharSequence text) {
		if (text == null) {
			return true;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** A new modifiable list of the given elements (empty for a null array). */
	@SafeVarargs
	public static <T> List<T> asList(T... elements) {
		return elements == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(elements));
	}

	/** A new modifiable list of the array's elements (empty for a null array). */
	public static <T> List<T> toList(T[] array) {
		return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
	}

	/**
	 * The value as the given type.
	 *
	 * @param strict whether a value of another type is an error; otherwise it gives null
	 * @return the value, or null for a null value (or, unless strict, a value of another type)
	 * @throws ClassCastException for a value of another type when strict
	 */
	public static <T> T cast(Object value, Class<T> type, boolean strict) {
		if (value == null) {
			return null;
		}
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		if (strict) {
			throw new ClassCastException(value.getClass().getName() + " is not a " + type.getName());
		}
		return null;
	}

	/** The value limited to the range [min, max]. */
	public static float clamp(float value, float min, float max) {
		if (Float.isNaN(value)) {
			return min;
		}
		return Math.max(min, Math.min(max, value));
	}

	/** The pattern with {0}, {1}, ... replaced by the arguments (java.text.MessageFormat). */
	public static String format(String pattern, Object[] arguments) {
		if (pattern == null) {
			return null;
		}
		return MessageFormat.format(pattern, arguments == null ? new Object[0] : arguments);
	}

	/** Whether both texts are equal (both null counts as equal). */
	public static boolean matches(String actual, String expected, boolean ignoreCase) {
		if (actual == null || expected == null) {
			return actual == expected;
		}
		return ignoreCase ? actual.equalsIgnoreCase(expected) : actual.equals(expected);
	}

	/**
	 * The constant of the enum with the given name (exact first, then ignoring
	 * case and surrounding white space), or the fallback when none matches.
	 */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E fallback) {
		if (type == null || name == null) {
			return fallback;
		}
		String text = name.trim();
		for (E constant : type.getEnumConstants()) {
			if (constant.name().equals(text)) {
				return constant;
			}
		}
		for (E constant : type.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(text)) {
				return constant;
			}
		}
		return fallback;
	}
}

package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/** Evaluates an id path, such as {@code owner.name}, against an object. */
public class Evaluator {

	/** The value at the path, or null where a step finds nothing. */
	public static Object evaluate(String path, Object root) {
		Object current = root;
		for (String id : path.split("\\.")) {
			if (current == null)
				return null;
			if (!id.isEmpty())
				current = step(current, id);
		}
		return current;
	}

	private static Object step(Object from, String id) {
		if (from instanceof Map)
			return ((Map<?, ?>) from).get(id);
		if (from instanceof List && id.chars().allMatch(Character::isDigit)) {
			List<?> list = (List<?>) from;
			int index = Integer.parseInt(id);
			return index < list.size() ? list.get(index) : null;
		}
		String suffix = Character.toUpperCase(id.charAt(0)) + id.substring(1);
		for (String name : new String[] { id, "get" + suffix, "is" + suffix }) {
			try {
				Method method = from.getClass().getMethod(name);
				return method.invoke(from);
			} catch (ReflectiveOperationException e) {
				// try the next form
			}
		}
		try {
			Field field = from.getClass().getField(id);
			return field.get(from);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}

package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates an id path, such as {@code owner.name}, against an object. An instance runs one such path, its script:
 * {@link #run} on a context, or {@link #runWith} calling its last step with an argument. An empty script gives no result.
 */
public class Evaluator {
	private final String script;
	private Object result;
	private final Map<Object, Object> results = new IdentityHashMap<>();

	/** @param scope what the script is written for; each run names the object it runs on */
	public Evaluator(String script, Object scope) {
		this.script = script == null ? "" : script;
	}

	/** The script's value on context; null when there is none. */
	public Object run(Object context) {
		result = script.isEmpty() ? null : evaluate(script, context);
		return result;
	}

	/** The value of the last run. */
	public Object getResult() {
		return result;
	}

	/**
	 * Follows the script on target up to its last step, a public method of one parameter that is called with argument;
	 * its value (null when there is no such method) is kept for argument.
	 */
	public Object runWith(Object target, Object argument) {
		int dot = script.lastIndexOf('.');
		Object owner = dot < 0 ? target : evaluate(script.substring(0, dot), target);
		String name = script.substring(dot + 1);
		result = null;
		for (Method method : owner == null ? new Method[0] : owner.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == 1
					&& (argument == null || method.getParameterTypes()[0].isInstance(argument))) {
				try {
					result = method.invoke(owner, argument);
				} catch (ReflectiveOperationException e) {
					Log.logger.error(Log.stackTrace(e));
				}
				break;
			}
		}
		results.put(argument, result);
		return result;
	}

	/** The value of the last {@link #runWith} with argument. */
	public Object getResultFor(Object argument) {
		return results.get(argument);
	}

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

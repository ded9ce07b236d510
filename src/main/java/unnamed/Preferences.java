package unnamed;

/**
 * The editing preferences of the session: what stepping or dragging a selection does, and to how many decimals.
 */
public class Preferences {
	private static final Preferences instance = new Preferences();

	public TransformMode transformMode = TransformMode.DEFAULT;
	public int precision = 3;

	private static final java.util.Map<String, String> values = new java.util.concurrent.ConcurrentHashMap<>();

	/** The preference named name, or null when it is not set. */
	public static String get(String name) {
		return values.get(name);
	}

	public static void set(String name, String value) {
		values.put(name, value);
	}

	public static Preferences getInstance() {
		return instance;
	}
}

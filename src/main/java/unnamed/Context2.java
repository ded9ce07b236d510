package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the value is unset.
 */
public class Context2 {
	private static String value = null;

	public static String load() {
		return value;
	}
}

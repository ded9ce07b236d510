package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the value is unset.
 */
public class ResourceLookup {
	private static String value = null;

	public static String getValue() {
		return value;
	}
}

package ranges;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the names are unset.
 */
public class Settings {
	private static String[] names = null;

	public static String[] getNames() {
		return names;
	}
}

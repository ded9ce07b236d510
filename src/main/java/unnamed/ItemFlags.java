package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the names are set.
 */
public class ItemFlags {
	private static String[] names = new String[0];

	public static String[] getNames() {
		return names;
	}
}

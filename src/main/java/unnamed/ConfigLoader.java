package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flags are unset.
 */
public class ConfigLoader {
	private static int[] flags = null;

	public static int[] getFlags() {
		return flags;
	}

	public static int[] load() {
		return flags;
	}

	public static int[] loadFlags() {
		return flags;
	}

	public static void store(int[] value) {
		flags = value;
	}
}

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

	/** The settings of the user: where the data lies. */
	public static Defaults getUserData() {
		return Defaults.getInstance();
	}

	/** The configuration of the open project. */
	public static Config2 getCurrent() {
		return Session.getInstance().getConfig();
	}
}

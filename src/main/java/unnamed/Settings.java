package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flags are set.
 */
public class Settings {
	private static Settings[] flags = new Settings[0];

	public static Settings[] getCurrent() {
		return flags;
	}

	public static Settings[] getFlags() {
		return flags;
	}

	public static void setFlags(Settings[] value) {
		flags = value;
	}
}

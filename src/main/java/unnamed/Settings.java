package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flags are set.
 */
public class Settings {
	private static Settings[] flags = new Settings[0];
	/** The application's configured values by key (the tool bars' entries, for one). */
	private static final PropertyMap values = new PropertyMap();

	public static PropertyMap getInstance() {
		return values;
	}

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

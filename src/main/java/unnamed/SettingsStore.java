package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the value is unset.
 */
public class SettingsStore {
	private static Settings6[] settings = null;

	public static Settings6[] get() {
		return settings;
	}

	public static void set(Settings6[] value) {
		settings = value;
	}
}

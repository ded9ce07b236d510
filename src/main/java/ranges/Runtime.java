package ranges;

import unnamed.Settings6;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the settings are unset.
 */
public class Runtime {
	private static Settings6[] settings = null;

	public static Settings6[] settings() {
		return settings;
	}

	public static void setSettings(Settings6[] value) {
		settings = value;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Only its setter is called.
 */
public class Registry {
	private static Settings6[] settings = null;

	public static void setSettings(Settings6[] value) {
		settings = value;
	}
}

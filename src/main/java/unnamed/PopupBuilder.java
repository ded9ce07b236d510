package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the settings are set.
 */
public class PopupBuilder {
	private static Settings6[] settings = new Settings6[0];

	public static Settings6[] getSettings() {
		return settings;
	}
}

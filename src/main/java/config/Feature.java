package config;

/**
 * The render features whose settings the feature dialog edits.
 */
public enum Feature {
	VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, AUGMENT,
	/** No demo mode. */
	DISABLED;

	/** The name that the dialog shows in its title. */
	public String getLabel() {
		return name();
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the marker is unset.
 */
public enum Context {
	/** The columns of a launch-log row. */
	FILENAME, COMPUTER, DATE, MSVERSION, NBSTATIONS, OS, PROJECT, USER, LAUNCHER_TYPE;

	private static String marker = null;

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the marker is unset.
 */
public enum Context {
	;

	private static String marker = null;

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}
}

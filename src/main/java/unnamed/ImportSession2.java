package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the marker is set.
 */
public class ImportSession2 {
	private static String marker = "";

	public static String getMarker() {
		return marker;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the tag is set.
 */
public class ImageCache {
	private static String tag = "";

	public static String getTag() {
		return tag;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the token is set.
 */
public class ImageView {
	private static String flowToken = "";

	public static String flowToken() {
		return flowToken;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the mode is 0.
 */
public class SessionUtil {
	private static int mode = 0;

	public static int getMode() {
		return mode;
	}
}

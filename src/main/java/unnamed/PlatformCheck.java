package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flag is false.
 */
public class PlatformCheck {
	private static boolean flag = false;

	public static boolean check() {
		return flag;
	}
}

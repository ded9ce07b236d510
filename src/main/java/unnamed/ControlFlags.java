package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flag is true.
 */
public class ControlFlags {
	private static boolean flag = true;

	public static boolean check() {
		return flag;
	}
}

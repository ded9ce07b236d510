package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flag is not 0.
 */
public class ControlState {
	private static int flag = 1;

	public static int flag() {
		return flag;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the value is not 0.
 */
public class DeviceIds {
	private static int current = 1;

	public static int current() {
		return current;
	}
}

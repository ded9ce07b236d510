package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the mode is not 0.
 */
public class Entity {
	private static int mode = 1;

	public static int mode() {
		return mode;
	}
}

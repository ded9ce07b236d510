package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flags are unset.
 */
public class ShapeColumn {
	private static int[] flags = null;

	public static int[] flags() {
		return flags;
	}
}

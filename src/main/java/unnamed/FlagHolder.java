package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Only its setter is called.
 */
public class FlagHolder {
	private static FlagHolder[] flags = null;

	public static void setFlags(FlagHolder[] value) {
		flags = value;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Its getter's result is not used.
 */
public enum LineCheckState {
	;

	private static String[] flags = null;

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}
}

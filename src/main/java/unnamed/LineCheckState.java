package unnamed;

/**
 * How a line check ended; and flow-guard statics: values that only steer the callers' control flow. Its getter's
 * result is not used.
 */
public enum LineCheckState {
	LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT, LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT;

	private static String[] flags = null;

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}
}

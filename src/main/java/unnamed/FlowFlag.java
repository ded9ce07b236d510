package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flags are set.
 */
public class FlowFlag {
	private static FlowFlag[] flags = new FlowFlag[0];

	public static FlowFlag[] getFlags() {
		return flags;
	}

	public static void setFlags(FlowFlag[] value) {
		flags = value;
	}
}

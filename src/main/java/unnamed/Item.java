package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the flag is not 0.
 */
public class Item {
	private static int flowFlag = 1;

	public static int getFlowFlag() {
		return flowFlag;
	}

	public static int guardFlag() {
		return flowFlag;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the token is set.
 */
public class FlowGuard {
	private static FlowToken[] token = new FlowToken[0];

	public static FlowToken[] token() {
		return token;
	}
}

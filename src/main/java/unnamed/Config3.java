package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the state is 0.
 */
public class Config3 {
	private static int flowState = 0;

	public static int flowState() {
		return flowState;
	}
}

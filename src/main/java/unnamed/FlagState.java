package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the states are set.
 */
public class FlagState {
	private static FlagState[] states = new FlagState[0];

	public static FlagState[] current() {
		return states;
	}
}

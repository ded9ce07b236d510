package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the state flag is 0 and the lock flag is not 0.
 */
public class FocusHub {
	private static int stateFlag = 0;
	private static int lockFlag = 1;

	public static int getStateFlag() {
		return stateFlag;
	}

	public static int getLockFlag() {
		return lockFlag;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers only read it and, off the normal path, count it up.
 */
public class EpochCounter {
	private static int epoch = 0;

	public static int get() {
		return epoch;
	}

	public static void set(int value) {
		epoch = value;
	}
}

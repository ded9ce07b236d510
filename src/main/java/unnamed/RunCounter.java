package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers only read it and, off the normal path, count it up.
 */
public class RunCounter {
	private static int count = 0;

	public static int getCount() {
		return count;
	}

	public static void setCount(int value) {
		count = value;
	}
}

package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the value is unset.
 */
public class Arguments {
	private static String[] arguments = null;

	public static String[] parse() {
		return arguments;
	}

	public static void run(String[] value) {
		arguments = value;
	}
}

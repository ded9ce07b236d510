package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the info is set.
 */
public class EnvironmentInfo {
	private static String[] info = new String[0];

	public static String[] getInfo() {
		return info;
	}
}

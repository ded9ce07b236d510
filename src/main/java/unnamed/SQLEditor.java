package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Only its setter is called.
 */
public class SQLEditor {
	private static SQLEditor[] flags = null;

	public static void setFlags(SQLEditor[] value) {
		flags = value;
	}
}

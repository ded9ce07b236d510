package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Only its setter is called.
 */
public class Token {
	private static Token[] tokens = null;

	public static void setTokens(Token[] value) {
		tokens = value;
	}
}

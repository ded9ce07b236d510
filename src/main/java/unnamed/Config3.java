package unnamed;

/**
 * A node of a page tree (the base of {@link Page3}); its statics are flow guards that only steer the callers'
 * control flow, and the callers work normally while the state is 0.
 */
public class Config3 {
	private static int flowState = 0;

	public static int flowState() {
		return flowState;
	}

	/** The depth of the node in its tree (the root has depth 0). */
	public int depth() {
		return 0;
	}
}

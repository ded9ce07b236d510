package unnamed;

/**
 * How deep a walk of a scene graph is, and how many texts it logged.
 */
public class DepthCounter {
	public int depth;
	private int count;

	public DepthCounter(int depth) {
		this.depth = depth;
	}

	/** Two blanks per level, for log lines. */
	public String indent() {
		return "  ".repeat(Math.max(0, depth));
	}

	public void advance() {
		count++;
	}
}

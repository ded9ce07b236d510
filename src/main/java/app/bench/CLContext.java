package app.bench;

/** The program's OpenCL context settings: whether kernel runs are analysed (timed and logged). */
public final class CLContext {
	private static final CLContext current = new CLContext();

	private volatile boolean analysis;

	private CLContext() {
	}

	public static CLContext current() {
		return current;
	}

	public void enableAnalysis() {
		analysis = true;
	}
}

package unnamed;

/** Diagnostic output of a run: the start option turns on debug mode. */
public final class Diagnostics {

	private Diagnostics() {
	}

	public static void setEnabled(boolean enabled) {
		App.debugMode = enabled;
	}
}

package unnamed;

/**
 * The editing preferences of the session: what stepping or dragging a selection does, and to how many decimals.
 */
public class Preferences {
	private static final Preferences instance = new Preferences();

	public TransformMode transformMode = TransformMode.DEFAULT;
	public int precision = 3;
	/** Whether the scene hides the drag handles of the selection. */
	public boolean hideHandles;
	public EditOptions options = new EditOptions();

	/** The preference named name: the system property {@code app.<name>}, or null when it is not set. */
	public static String get(String name) {
		return System.getProperty("app." + name);
	}

	/** The scene view's running interaction (a drag in progress), or null. */
	public Object getActive() {
		return Session.current().getActive();
	}

	public static Preferences getInstance() {
		return instance;
	}

	/** Whether moving is locked, so that a click selects a part of a shape rather than moving it. */
	public boolean locked;

	public boolean isLocked() {
		return locked;
	}
}

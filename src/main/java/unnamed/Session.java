package unnamed;

/** The running session. */
public class Session {
	private static final Session instance = new Session();

	public static Session getInstance() {
		return instance;
	}

	/** The application's context once a main window registered its controller; null before. */
	public AppContext3 getContext() {
		return AppContext3.getInstance().getFocusHub() == null ? null : AppContext3.getInstance();
	}
}

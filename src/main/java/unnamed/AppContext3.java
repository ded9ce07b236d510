package unnamed;

/** The application's context: the controller of the main window, once it is registered. */
public class AppContext3 extends AppContext {
	private static final AppContext3 instance = new AppContext3();
	private FocusHub focusHub;
	/** The context of the data items: the data set that the open database holds; none until one is opened. */
	ItemContext itemContext;

	public static AppContext3 getInstance() {
		return instance;
	}

	/** The environment the program runs in. */
	public Environment getEnvironment() {
		return AppContext.getInstance().getEnvironment();
	}

	public void registerFocusHub(FocusHub focusHub) {
		this.focusHub = focusHub;
	}

	public FocusHub getFocusHub() {
		return focusHub;
	}

	/** The context {@code item} is stored in; null when no data set is open. */
	public static ItemContext configFor(DataItem item) {
		return instance.itemContext;
	}
}

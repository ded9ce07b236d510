package unnamed;

import java.awt.Window;

/**
 * The application context that windows are opened in: it holds the open
 * document, the application model and the options the settings dialogs set.
 */
public class AppContext2 {
	private final Document3 document;
	private final App2 model;
	private Window window;
	private boolean firstOption;
	private boolean secondOption;

	public AppContext2(Document3 document) {
		this(document, App2.getInstance());
	}

	public AppContext2(Document3 document, App2 model) {
		this.document = document;
		this.model = model;
	}

	public Document3 getDocument() {
		return document;
	}

	public App2 getModel() {
		return model;
	}

	/** Same as {@link #getModel()}. */
	public App2 getApp() {
		return model;
	}

	/** The window that this context's dialogs open over: the model's frame unless one was set. */
	public Window getWindow() {
		return window != null ? window : model.getFrame();
	}

	public void setWindow(Window window) {
		this.window = window;
	}

	public Workspace getWorkspace() {
		return model.getWorkspace();
	}

	public boolean isFirstOption() {
		return firstOption;
	}

	public void setFirstOption(boolean firstOption) {
		this.firstOption = firstOption;
	}

	public boolean isSecondOption() {
		return secondOption;
	}

	public void setSecondOption(boolean secondOption) {
		this.secondOption = secondOption;
	}

	/** Ends the session: closes every window of the program. */
	public void shutdown() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}
}

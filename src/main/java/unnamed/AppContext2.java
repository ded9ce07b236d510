package unnamed;

import java.awt.Window;

/** The application context that windows are opened in: it holds the open document. */
public class AppContext2 {
	private final Document3 document;

	public AppContext2(Document3 document) {
		this.document = document;
	}

	public Document3 getDocument() {
		return document;
	}

	/** Ends the session: closes every window of the program. */
	public void shutdown() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}
}

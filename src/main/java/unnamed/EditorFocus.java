package unnamed;

import java.awt.Window;

/** Which of a document's editor windows has the focus. */
public class EditorFocus {
	private Window focused;

	public void focusGained(Window window) {
		focused = window;
	}

	/** Forgets the window unless another one took the focus meanwhile. */
	public void focusLost(Window window) {
		if (focused == window) {
			focused = null;
		}
	}
}

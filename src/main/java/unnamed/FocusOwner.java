package unnamed;

import java.awt.Window;

/** Knows whether its window has the focus. */
public class FocusOwner {
	volatile boolean focused;

	public FocusOwner(Window window) {
		focused = window.isFocused();
		window.addWindowFocusListener(new FocusTracker(this));
	}

	public boolean isFocused() {
		return focused;
	}
}

package unnamed;

import java.awt.KeyboardFocusManager;

/** Puts the paired-page viewer's shortcuts ({@link KeyShortcutDispatcher}) in force anywhere in the application. */
class KeyBinder {
	final DockingApp app;

	KeyBinder(DockingApp app) {
		this.app = app;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyShortcutDispatcher(this));
	}
}

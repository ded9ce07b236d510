package unnamed;

import java.awt.KeyboardFocusManager;

/**
 * Application-wide settings and services of the windows.
 */
public class AppConfig {
	private static KeyHandlerRegistry keyHandlerRegistry;

	/**
	 * The application's key handlers; made and put in front of the focus manager's
	 * key dispatch on first use.
	 */
	public static synchronized KeyHandlerRegistry getKeyHandlerRegistry() {
		if (keyHandlerRegistry == null) {
			keyHandlerRegistry = new KeyHandlerRegistry();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyHandlerRegistry);
		}
		return keyHandlerRegistry;
	}
}

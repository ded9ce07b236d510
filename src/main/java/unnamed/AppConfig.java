package unnamed;

import java.awt.KeyboardFocusManager;

/**
 * Application-wide settings and services of the windows.
 */
public class AppConfig {
	private static final AppConfig instance = new AppConfig();
	private static KeyHandlerRegistry keyHandlerRegistry;

	public static AppConfig getInstance() {
		return instance;
	}

	/** A new report of a task, titled {@code title}; it is written to the log when closed. */
	public MessageDump createDump(String title) {
		return new MessageDump(title);
	}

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

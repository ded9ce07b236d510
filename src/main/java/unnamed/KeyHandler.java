package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window or component that takes keyboard events handed on by the
 * application's key dispatcher.
 */
public interface KeyHandler {
	/**
	 * Handles a key event.
	 *
	 * @return whether the handler took the key (the dispatcher does not hand it on)
	 */
	boolean handleKey(KeyEvent event);

	/**
	 * Whether keys this handler does not take go on to the other handlers.
	 * Handlers pass them on unless they say otherwise.
	 */
	default boolean passesKeys() {
		return true;
	}
}

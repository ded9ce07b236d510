package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's key handlers: every key event goes to the registered handlers, the
 * latest one first, until one takes it or one that passes no keys on has seen it. The
 * event then goes on to the focused component as usual, unless a handler consumed it.
 */
public class KeyHandlerRegistry implements KeyEventDispatcher {
	private final List<KeyHandler> handlers = new ArrayList<>();

	/** Hands the keys to {@code handler} before those registered earlier (once, however often it is registered). */
	public synchronized void register(KeyHandler handler) {
		handlers.remove(handler);
		handlers.add(0, handler);
	}

	/** Hands no more keys to {@code handler}. */
	public synchronized void unregister(KeyHandler handler) {
		handlers.remove(handler);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		List<KeyHandler> current;
		synchronized (this) {
			current = new ArrayList<>(handlers);
		}
		for (KeyHandler handler : current) {
			if (handler.handleKey(event) || !handler.passesKeys()) {
				break;
			}
		}
		return event.isConsumed();
	}
}

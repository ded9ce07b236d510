/*
 * Keeps one shared stack of open dialog windows; both methods lock the instance, so threads may
 * push and pop together.
 */
package unnamed;

import java.awt.Window;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The modal dialogs open, the innermost first.
 */
public class DialogTracker {

	private static final DialogTracker instance = new DialogTracker();

	private final Deque<Window> open = new ArrayDeque<>();

	public static DialogTracker getInstance() {
		return instance;
	}

	public synchronized void push(Window dialog) {
		open.push(dialog);
	}

	/**
	 * Removes the first match from anywhere in the stack, not only the top; a dialog not held
	 * changes nothing.
	 */
	public synchronized void pop(Window dialog) {
		open.remove(dialog);
	}
}

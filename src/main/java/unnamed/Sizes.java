package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JLabel;

/** The application's notices: a message made from a key and its arguments, then logged and shown in a pop-up. */
public class Sizes {
	private static final Sizes instance = new Sizes();

	public static Sizes getInstance() {
		return instance;
	}

	/** The message of the key (the first argument) with the arguments that follow it. */
	public String createMessage(Object[] args) {
		Object[] rest = new Object[Math.max(0, args.length - 1)];
		System.arraycopy(args, 1, rest, 0, rest.length);
		return Messages.format(String.valueOf(args[0]), rest);
	}

	/** The tasks that run, in the order they were added. */
	private final java.util.List<EntryProgress> tasks = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void addTask(EntryProgress task) {
		tasks.add(task);
	}

	public void removeTask(EntryProgress task) {
		tasks.remove(task);
	}

	/** The notice shown; null when none is. */
	ContextPopupMenu popup;

	/** Logs the notice and shows it in a pop-up over the active window, in place of the one shown before. */
	public void display(String message) {
		Log.logger.info("notice: {}", message);
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (window == null || !window.isShowing()) {
			return;
		}
		if (popup != null) {
			popup.setVisible(false);
		}
		popup = new ContextPopupMenu(this);
		popup.add(new JLabel(message));
		popup.show(window, 0, 0);
	}
}

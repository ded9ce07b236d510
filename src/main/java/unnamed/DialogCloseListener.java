package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the server-key dialog's window cancels it; the other dialogs' are disposed. */
public class DialogCloseListener extends WindowAdapter {
	private final Runnable onClosing;

	DialogCloseListener(ServerKeyDialog dialog) {
		this.onClosing = dialog::cancel;
	}

	DialogCloseListener(ImportDialog dialog) {
		this.onClosing = dialog::dispose;
	}

	public DialogCloseListener(java.awt.Window window) {
		this.onClosing = window::dispose;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		onClosing.run();
	}
}

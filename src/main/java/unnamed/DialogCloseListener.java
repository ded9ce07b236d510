package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the server-key dialog's window cancels it; the import dialog's is disposed. */
class DialogCloseListener extends WindowAdapter {
	private final Runnable onClosing;

	DialogCloseListener(ServerKeyDialog dialog) {
		this.onClosing = dialog::cancel;
	}

	DialogCloseListener(ImportDialog dialog) {
		this.onClosing = dialog::dispose;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		onClosing.run();
	}
}

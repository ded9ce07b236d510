package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the server-key dialog's window cancels it. */
class DialogCloseListener extends WindowAdapter {
	private final ServerKeyDialog dialog;

	DialogCloseListener(ServerKeyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		dialog.cancel();
	}
}

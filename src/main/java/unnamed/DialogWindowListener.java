package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the licence dialog's window ends the session when a licence was activated in it; closing the import
 * dialog's window confirms it, as Escape does.
 */
class DialogWindowListener extends WindowAdapter {
	private final Runnable onClosing;

	DialogWindowListener(LicenseStatusDialog dialog) {
		this.onClosing = dialog::onExit;
	}

	DialogWindowListener(ImportDialog dialog) {
		this.onClosing = dialog::confirm;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		onClosing.run();
	}
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the licence dialog's window ends the session when a licence was activated in it. */
class DialogWindowListener extends WindowAdapter {
	private final LicenseStatusDialog dialog;

	DialogWindowListener(LicenseStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		dialog.onExit();
	}
}

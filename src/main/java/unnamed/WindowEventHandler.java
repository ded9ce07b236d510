package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the settings dialog's window asks, as its Cancel does, what becomes of unsaved changes. */
class WindowEventHandler extends WindowAdapter {
	final ConfigDialog owner;

	WindowEventHandler(ConfigDialog configDialog) {
		this.owner = configDialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.requestClose();
	}
}

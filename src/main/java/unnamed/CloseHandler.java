package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Stops the record dialog's recording when the dialog is closed. */
class CloseHandler extends WindowAdapter {
	final RecordDialog owner;

	CloseHandler(RecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.reset();
	}
}

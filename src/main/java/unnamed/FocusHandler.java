package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Lays the record dialog out again when it regains the focus. */
class FocusHandler extends WindowAdapter {
	final RecordDialog owner;

	FocusHandler(RecordDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		owner.revalidate();
		owner.repaint();
	}
}

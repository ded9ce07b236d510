package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Lays a window (the record dialog, the item browser) out again when it regains the focus. */
class FocusHandler extends WindowAdapter {
	final java.awt.Window owner;

	FocusHandler(java.awt.Window owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		owner.revalidate();
		owner.repaint();
	}
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the frame, which does nothing by itself when it is asked to close. */
class CloseListener2 extends WindowAdapter {
	final BaseFrame owner;

	CloseListener2(BaseFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.dispose();
	}
}

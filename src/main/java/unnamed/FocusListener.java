package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Makes the frame that gets the focus the one that its context's dialogs open over. */
class FocusListener extends WindowAdapter {
	final BaseFrame owner;

	FocusListener(BaseFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		owner.handler.setWindow(owner);
	}
}

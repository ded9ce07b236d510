package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Hands the keys to a window (a confirm frame, a selector frame) while it has the focus. */
class FocusHandler2 implements WindowFocusListener {
	final KeyHandler owner;

	FocusHandler2(KeyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		AppConfig.getKeyHandlerRegistry().register(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		AppConfig.getKeyHandlerRegistry().unregister(owner);
	}
}

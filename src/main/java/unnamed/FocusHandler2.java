package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Hands the keys to a confirm frame while it has the focus. */
class FocusHandler2 implements WindowFocusListener {
	final ConfirmDialog owner;

	FocusHandler2(ConfirmDialog owner) {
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

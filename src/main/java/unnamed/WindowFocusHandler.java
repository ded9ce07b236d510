package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Hands the keys to the inspection window while it has the focus. */
class WindowFocusHandler implements WindowFocusListener {
	private final Settings5 frame;

	WindowFocusHandler(Settings5 frame) {
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		AppConfig.getKeyHandlerRegistry().register(frame);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		AppConfig.getKeyHandlerRegistry().unregister(frame);
	}
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A {@link SectionedFrame} that gains the focus hands it to its content. */
class FocusRequestListener extends WindowAdapter {
	final SectionedFrame frame;

	FocusRequestListener(SectionedFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		frame.getContentPane().requestFocusInWindow();
	}
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of {@link CopyFrame} asks it to exit ({@link CopyFrame#confirmExit()}).
 */
class WindowCloser extends WindowAdapter {

	final CopyFrame frame;

	WindowCloser(CopyFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.confirmExit();
	}
}

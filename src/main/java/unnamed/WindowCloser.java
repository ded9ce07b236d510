package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of {@link CopyFrame} asks it to exit ({@link CopyFrame#confirmExit()}); closing an
 * {@link ItemEditDialog} cancels it ({@link ItemEditDialog#cancel()}).
 */
class WindowCloser extends WindowAdapter {

	final Runnable close;

	WindowCloser(CopyFrame frame) {
		this.close = frame::confirmExit;
	}

	WindowCloser(ItemEditDialog dialog) {
		this.close = dialog::cancel;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close.run();
	}
}

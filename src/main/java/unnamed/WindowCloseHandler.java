package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the page editor's window ({@link MainWindow3}) saves the page list and exits. */
class WindowCloseHandler extends WindowAdapter {
	final MainWindow3 window;

	WindowCloseHandler(MainWindow3 window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		window.model.saveAndExit();
	}
}

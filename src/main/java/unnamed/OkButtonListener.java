package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the window; the locks were changed in place. */
class OkButtonListener implements ActionListener {
	private final Settings6 window;

	OkButtonListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.dispose();
	}
}

/*
 * Closes the settings window by disposing it whenever the listener's action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the window. */
class CancelButtonListener implements ActionListener {
	private final Settings6 window;

	CancelButtonListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.dispose();
	}
}

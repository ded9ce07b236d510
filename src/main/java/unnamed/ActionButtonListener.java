package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the extended view of the scene node. */
class ActionButtonListener implements ActionListener {
	private final Settings6 window;

	ActionButtonListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.extendedView.setVisible(true);
	}
}

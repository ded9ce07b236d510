package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the action button once a mode is chosen. */
class ModeComboListener implements ActionListener {
	private final Settings6 window;

	ModeComboListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.actionButton.setEnabled(window.modeCombo.isEnabled() && window.modeCombo.getSelectedIndex() >= 0);
	}
}

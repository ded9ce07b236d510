package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The second alternative takes a mode: the mode combo is on. */
class SecondRadioListener implements ActionListener {
	private final Settings6 window;

	SecondRadioListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.modeCombo.setEnabled(true);
		window.actionButton.setEnabled(window.modeCombo.getSelectedIndex() >= 0);
	}
}

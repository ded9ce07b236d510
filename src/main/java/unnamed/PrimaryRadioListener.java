package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The primary alternative takes no mode: the mode combo and its action are off. */
class PrimaryRadioListener implements ActionListener {
	private final Settings6 window;

	PrimaryRadioListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.modeCombo.setEnabled(false);
		window.actionButton.setEnabled(false);
	}
}

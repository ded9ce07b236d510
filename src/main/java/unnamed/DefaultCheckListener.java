package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/** Shows the colour and add buttons while the default check is off. */
class DefaultCheckListener implements ActionListener {
	private final Settings6 window;
	private final JPanel buttonPanel;

	DefaultCheckListener(Settings6 window, JPanel buttonPanel) {
		this.window = window;
		this.buttonPanel = buttonPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window.defaultCheck.isSelected()) {
			window.mainPanel.remove(buttonPanel);
		} else {
			window.mainPanel.add(buttonPanel);
		}
		window.pack();
	}
}

/*
 * On each action, reads the window's option check box and makes six of its controls follow it,
 * then resizes the window to fit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the page controls while the option check is on. */
class OptionCheckListener implements ActionListener {
	private final Settings6 window;

	OptionCheckListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean shown = window.optionCheck.isSelected();
		window.statusLabel.setVisible(shown);
		window.pageCombo.setVisible(shown);
		window.addButton.setVisible(shown);
		window.detailLabel.setVisible(shown);
		window.secondPageCombo.setVisible(shown);
		window.removeButton.setVisible(shown);
		// Only the two combos and two buttons are also enabled or disabled; the two labels are
		// just shown or hidden.
		window.pageCombo.setEnabled(shown);
		window.addButton.setEnabled(shown);
		window.secondPageCombo.setEnabled(shown);
		window.removeButton.setEnabled(shown);
		window.pack();
	}
}

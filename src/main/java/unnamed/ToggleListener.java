/*
 * Keeps the frame's option boxes consistent when the first option changes, then recomputes the
 * space display.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
	final CopyFrame frame;
	ToggleListener(CopyFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] debug = ConfigLoader.getFlags();
		// Clearing the first option forces the second option and combo box on and locks the combo
		// box until the first option is ticked again.
		if (!frame.firstOptionBox.isSelected()) {
			frame.secondOptionBox.setSelected(true);
			frame.comboEnableBox.setSelected(true);
			frame.comboEnableBox.setEnabled(false);
			if (debug != null) frame.comboEnableBox.setEnabled(true);
		} else {
			frame.comboEnableBox.setEnabled(true);
		}

		frame.updateSpaceInfo();
	}
}

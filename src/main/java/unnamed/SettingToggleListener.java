/*
 * Enables or disables every control in the frame's combo panel to match whether the second option
 * box is ticked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingToggleListener implements ActionListener {
	final CopyFrame frame;
	SettingToggleListener(CopyFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Bindings.setEnabled(frame.comboPanel, frame.secondOptionBox.isSelected());
	}
}

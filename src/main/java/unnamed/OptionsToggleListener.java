package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows a sequence editor's position and type options in their panel while the check box is on. */
class OptionsToggleListener implements ActionListener {
	final CameraSequencePanel owner;
	private final JPanel panel;

	OptionsToggleListener(CameraSequencePanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			panel.add(owner.innerPanel);
		} else {
			panel.remove(owner.innerPanel);
		}
		panel.revalidate();
		panel.repaint();
	}
}

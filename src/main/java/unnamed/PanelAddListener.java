package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds a lock on the scene chosen in the name combo, labelled with the name field. */
class PanelAddListener implements ActionListener {
	private final Settings6 window;

	PanelAddListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SceneNode node = window.getSchedules().get(window.nameCombo.getSelectedItem());
		if (node != null) {
			window.addLock(window.nameField2.getText(), node);
		}
	}
}

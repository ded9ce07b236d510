package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the locks window of the scene chosen in the name combo. */
class OpenButtonListener implements ActionListener {
	private final Settings6 window;

	OpenButtonListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SceneNode node = window.getSchedules().get(window.nameCombo.getSelectedItem());
		if (node != null) {
			new Settings6(window.getTitle(), window.context, node).setVisible(true);
		}
	}
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds a lock between the chosen page of this scene and the chosen page of the other scene. */
class AddButtonListener implements ActionListener {
	private final Settings6 window;

	AddButtonListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Shape page = window.pagesByName.get(window.pageCombo.getSelectedItem());
		Shape other = window.secondPagesByName.get(window.secondPageCombo.getSelectedItem());
		SceneNode node = window.getSchedules().get(window.nameCombo.getSelectedItem());
		if (page != null && other != null && node != null) {
			window.addLock(page.getName() + " - " + other.getName(), node);
		}
	}
}

package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the selected tab of the settings dialog with its highlighted icon. */
class TabIconListener implements ChangeListener {
	final ConfigDialog owner;

	TabIconListener(ConfigDialog configDialog) {
		this.owner = configDialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.updateTabIcons();
	}
}

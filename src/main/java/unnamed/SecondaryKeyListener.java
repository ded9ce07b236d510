package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the settings dialog as changed when its secondary value is typed in, and checks the input. */
class SecondaryKeyListener extends KeyAdapter {
	final ConfigDialog owner;

	SecondaryKeyListener(ConfigDialog configDialog) {
		this.owner = configDialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (!this.owner.updating) {
			this.owner.dirty = true;
			this.owner.validateInput();
		}
	}
}

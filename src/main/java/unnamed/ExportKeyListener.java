package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the settings dialog's export folder as changed when it is typed in, and checks the input. */
class ExportKeyListener extends KeyAdapter {
	final ConfigDialog owner;

	ExportKeyListener(ConfigDialog configDialog) {
		this.owner = configDialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (!this.owner.updating) {
			this.owner.dirty = true;
			this.owner.exportChanged = true;
			this.owner.validateInput();
		}
	}
}

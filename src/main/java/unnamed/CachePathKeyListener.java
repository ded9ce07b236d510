package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the settings dialog's cache folder as changed when it is typed in, and checks the input. */
class CachePathKeyListener extends KeyAdapter {
	final ConfigDialog owner;

	CachePathKeyListener(ConfigDialog configDialog) {
		this.owner = configDialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (!this.owner.updating) {
			this.owner.dirty = true;
			this.owner.cacheChanged = true;
			this.owner.validateInput();
		}
	}
}

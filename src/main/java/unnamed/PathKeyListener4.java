package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener of the path field of {@link ExportWindow}: loads the database of the typed folder once it exists.
 */
class PathKeyListener4 extends KeyAdapter {

	final ExportWindow window;

	PathKeyListener4(ExportWindow window) {
		this.window = window;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		window.loadIfExists(window.pathField, window.statusLabel);
	}
}

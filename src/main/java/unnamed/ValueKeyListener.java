package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener of the value field of {@link MainWindow}: checks the value and lets Run start only with a number
 * and an existing folder.
 */
class ValueKeyListener extends KeyAdapter {
	final MainWindow owner;

	ValueKeyListener(MainWindow mainWindow) {
		this.owner = mainWindow;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.pathValid = owner.validateField(owner.valueField);
		MainWindow.runButton.setEnabled(owner.checkPathExists() && owner.pathValid);
	}
}

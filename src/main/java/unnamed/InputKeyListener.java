package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/** Key listener of the input field of {@link BatchImageFrame}: scans the typed folder once it exists. */
class InputKeyListener extends KeyAdapter {
	final BatchImageFrame owner;

	InputKeyListener(BatchImageFrame owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (new File(owner.inputField.getText()).isDirectory()) {
			owner.refreshState(1);
		}
	}
}

package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener of the output field of {@link BatchImageFrame}: checks the entries against the typed folder again
 * ({@link BatchImageFrame#refreshState} for the chosen mode).
 */
class SuffixKeyListener extends KeyAdapter {
	final BatchImageFrame owner;

	SuffixKeyListener(BatchImageFrame owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.refreshState(0);
	}
}

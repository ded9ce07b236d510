package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Commits a search filter's text when Enter is released in its field. */
class FilterKeyListener extends KeyAdapter {
	final SearchFilterPanel owner;

	FilterKeyListener(SearchFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.commitText();
		}
	}
}

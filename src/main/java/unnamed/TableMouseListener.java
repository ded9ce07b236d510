/*
 * Passes each of the five MouseListener callbacks, with the same event object, to the listener
 * given at construction. This lets the owner handle the table's clicks, presses, releases, enters
 * and exits.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Hands the mouse events of a window's table on to the window. */
class TableMouseListener implements MouseListener {
	private final MouseListener owner;

	TableMouseListener(MouseListener owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.mouseExited(e);
	}
}

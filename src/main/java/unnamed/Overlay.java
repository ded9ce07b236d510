package unnamed;

import java.awt.Window;

import javax.swing.JWindow;

/** A small window that stays at the top right corner of the window it belongs to. */
public class Overlay extends JWindow {
	private static final long serialVersionUID = 1L;

	public Overlay(Window owner) {
		super(owner);
	}

	/** Moves to the top right corner of {@code anchor}. */
	public void reposition(Window anchor) {
		setLocation(anchor.getX() + anchor.getWidth() - getWidth(), anchor.getY());
	}
}

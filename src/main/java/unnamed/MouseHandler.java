package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Starts and ends dragging the undecorated about window: a press records where the drag starts. */
class MouseHandler extends MouseAdapter {
	private final AboutWindow window;

	MouseHandler(AboutWindow window) {
		this.window = window;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		AboutWindow.dragOrigin = event.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		AboutWindow.dragOrigin = null;
	}
}

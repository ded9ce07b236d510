package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the undecorated about window with the mouse while it is dragged. */
class MouseDragHandler extends MouseMotionAdapter {
	private final AboutWindow window;

	MouseDragHandler(AboutWindow window) {
		this.window = window;
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		Point origin = AboutWindow.dragOrigin;
		if (origin != null) {
			Point location = window.getLocation();
			window.setLocation(location.x + event.getX() - origin.x, location.y + event.getY() - origin.y);
		}
	}
}

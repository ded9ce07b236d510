package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Disposes a window once it is hidden, so that a program whose only window it is ends. */
class DisposeOnHideListener extends ComponentAdapter {
	@Override
	public void componentHidden(ComponentEvent e) {
		((Window) e.getComponent()).dispose();
	}
}

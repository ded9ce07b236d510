package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the detail panel's rows out again when the panel is resized. */
class ResizeListener extends ComponentAdapter {
	private final DetailPanel panel;

	ResizeListener(DetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		panel.refresh();
	}
}

package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Resizing the import dialog lays its table's columns out again. */
class DialogResizeListener extends ComponentAdapter {
	private final ImportDialog dialog;

	DialogResizeListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		dialog.getModel().table.doLayout();
	}
}

package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click in the chooser's tree confirms the selected entry. */
class TreeTableMouseListener extends MouseAdapter {
	private final FileChooserDialog dialog;

	TreeTableMouseListener(FileChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && dialog.hasInitialSelection())
			dialog.confirmSelection();
	}
}

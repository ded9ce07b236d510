package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Renames the rows of the scan-rename window again when its start number changes. */
class SpinnerChangeHandler implements ChangeListener {
	final MainWindow4 owner;

	SpinnerChangeHandler(MainWindow4 mainWindow4) {
		this.owner = mainWindow4;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.applyRenameOptions();
	}
}

package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Keeps the remove button of the scan-rename window in step with the rows selected. */
class SelectionHandler implements ListSelectionListener {
	final MainWindow4 owner;

	SelectionHandler(MainWindow4 mainWindow4) {
		this.owner = mainWindow4;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			owner.refreshRemoveButton(owner.fileTable.getTable());
		}
	}
}

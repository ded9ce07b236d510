/*
 * Maps the selected view row to its model index, removes the lock at that index from the schedule,
 * then redraws the rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the lock of the selected table row. */
class RemoveButtonListener implements ActionListener {
	private final Settings6 window;

	RemoveButtonListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = window.table.getSelectedRow();
		// A row of -1 means nothing is selected, so the click does nothing.
		if (row >= 0) {
			window.schedule.getLocks().remove(window.table.convertRowIndexToModel(row));
			window.refreshRows();
		}
	}
}

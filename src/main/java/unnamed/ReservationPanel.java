/*
 * Fills a read-only five-column table model from the item's locks once, when the dialog is built,
 * and shows it in a scrolling table.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A dialog that lists an item's locks: label, locked node, amount, start and end, one row each. */
public class ReservationPanel extends JDialog {
	private static final long serialVersionUID = 1L;
	private final DefaultTableModel rows = new DefaultTableModel(0, 5) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Every cell refuses edits, so the table only displays the locks.
			return false;
		}
	};

	public ReservationPanel(String title, MainWindow2 mainWindow, Item2 item) {
		super(mainWindow, title);
		for (Lock lock : item.getLocks()) {
			// Start and end times are read as milliseconds since the epoch and wrapped in Date
			// objects.
			rows.addRow(new Object[] { lock.getLabel(), lock.getNode(), lock.getAmount(),
					new java.util.Date(lock.getStartTime()), new java.util.Date(lock.getEndTime()) });
		}
		getContentPane().add(new JScrollPane(new JTable(rows)), BorderLayout.CENTER);
		// Closing the dialog disposes it rather than only hiding it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public DefaultTableModel getRows() {
		return rows;
	}
}

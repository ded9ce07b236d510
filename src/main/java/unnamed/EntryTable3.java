package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The entry table of an editor window: one row selected at a time, also by the right mouse button. */
class EntryTable3 extends JTable {
	private static final long serialVersionUID = 1L;
	final JFrame owner;

	EntryTable3(JFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				if (e.getButton() == MouseEvent.BUTTON3 && row >= 0 && column >= 0) {
					changeSelection(row, column, false, false);
				}
			}
		});
	}
}

package unnamed;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/** The entry table of an editor window: its cells change through the window's actions, not by typing. */
class EntryTableModel2 extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final JFrame owner;

	EntryTableModel2(JFrame owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}

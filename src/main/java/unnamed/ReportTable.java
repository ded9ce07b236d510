package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The table of a report's records: read only but for the last column, a check box that selects a record. */
class ReportTable extends JTable {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;

	ReportTable(MainWindow2 owner, DefaultTableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == getColumnCount() - 1 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == getColumnCount() - 1;
	}
}

package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of {@link BatchCompareFrame}: a check box (whether Export writes the row), then the source entry, its
 * image, the output entry and its image; only the check box can be changed.
 */
class ResultTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	final BatchCompareFrame owner;

	ResultTableModel(BatchCompareFrame owner, Object[][] rows, String[] columnNames) {
		super(rows, columnNames);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}
}

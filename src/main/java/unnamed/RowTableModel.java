package unnamed;

import javax.swing.table.DefaultTableModel;

/** The table model of the PP panel. */
class RowTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final PP owner;

	RowTableModel(PP owner, Object[][] rows, String[] columns) {
		super(rows, columns);
		this.owner = owner;
	}
}

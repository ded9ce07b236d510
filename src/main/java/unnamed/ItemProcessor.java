package unnamed;

/** Imports the files of the import folder that are named after a group of the data tree. */
public class ItemProcessor {
	private ItemProcessor() {
	}

	/** Checks the rows of {@code dialog}'s table whose name is {@code object}'s and imports them. */
	public static void process(ImportDialog dialog, DataObject object, AppContext project, App2 app) {
		Guard model = dialog.getModel();
		for (int row = 0; row < model.table.getModel().getRowCount(); row++) {
			if (object.getName().equals(model.table.getModel().getValueAt(row, ImportColumn.nameColumn.getIndex()))) {
				model.table.getModel().setValueAt(Boolean.TRUE, row, ImportColumn.selectionColumn.getIndex());
			}
		}
		model.apply();
	}
}

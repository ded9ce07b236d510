package unnamed;

/**
 * Processes the data tree's items: imports the files of the import folder that are named after a group, and saves
 * the document record of an item ({@link ItemEditDialog}).
 */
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

	/**
	 * Saves {@code document} as the record of {@code item}: its name, type, notes, pending flag and status line, and
	 * points the item at the document's file. The outcome is {@link ResultCode#FILEOK}, or has no code and the
	 * failure in its report when the file can't be written.
	 */
	public static Outcome process(java.awt.Component owner, DataObject item, Defaults workspace, String name,
			java.nio.file.Path target, String type, String comment, String notes, Document2 document, boolean pending,
			String statusLine) {
		document.setName(name);
		document.setType(type);
		document.setNotes(notes);
		document.setFlag(Flag2.PENDING, pending);
		document.setStatus(statusLine);
		try {
			document.store();
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			Outcome outcome = new Outcome();
			outcome.getReport().setMessage(e.toString());
			return outcome;
		}
		item.setProperty(PropertyKeys.FILE_PATH, document.getPath().toString());
		item.setProperty(PropertyKeys.TYPE, type);
		return new Outcome(ResultCode.FILEOK);
	}
}

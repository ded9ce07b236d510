package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Each edit of the import dialog's filter text filters its table again. */
class AdmittedDoc implements DocumentListener {
	private final ImportDialog dialog;

	AdmittedDoc(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		dialog.refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		dialog.refresh();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		dialog.refresh();
	}
}

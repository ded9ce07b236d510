package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the image import dialog's inputs again whenever its image path changes. */
public class PathDocumentListener implements DocumentListener {
	private final ImageImportDialog dialog;

	public PathDocumentListener(ImageImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}
}

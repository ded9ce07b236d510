package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Enables the server-key dialog's OK button while its key field holds a key. */
class KeyFieldListener implements DocumentListener {
	private final ServerKeyDialog dialog;

	KeyFieldListener(ServerKeyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		update();
	}

	private void update() {
		dialog.okButton.setEnabled(!dialog.keyField.getText().isBlank());
	}
}

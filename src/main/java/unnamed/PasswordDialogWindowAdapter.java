package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the password dialog's window is a cancel, as the escape key is: the field is
 * cleared, so no password is returned.
 */
class PasswordDialogWindowAdapter extends WindowAdapter {
	private final PasswordDialog dialog;

	PasswordDialogWindowAdapter(final PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		dialog.passwordField.setText("");
		dialog.close();
	}
}

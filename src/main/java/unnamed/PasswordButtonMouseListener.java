package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The eye button of the password dialog: while it is held down the password is shown
 * in clear; on release it is hidden again behind the echo character.
 */
class PasswordButtonMouseListener extends MouseAdapter {
	private final PasswordDialog dialog;

	/** The echo character the field had when the button went down. */
	private char hiddenEchoChar;

	PasswordButtonMouseListener(final PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		hiddenEchoChar = dialog.passwordField.getEchoChar();
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (hiddenEchoChar != 0) {
			dialog.passwordField.setEchoChar(hiddenEchoChar);
		}
	}
}

package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Keeps the focus in a position field of the image import dialog until it holds a number; on leaving any checked
 * field the dialog's inputs are checked again.
 */
public class FieldVerifier extends InputVerifier {
	private final ImageImportDialog dialog;

	public FieldVerifier(ImageImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean verify(JComponent input) {
		if (input instanceof JFormattedTextField field && Double.isNaN(Numbers.parseOrDefault(field.getText(), Double.NaN))) {
			return false;
		}
		dialog.validateInputs();
		return true;
	}
}

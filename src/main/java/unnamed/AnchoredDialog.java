package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * A modal dialog that opens centred on a component and records whether it was
 * confirmed; each showing starts unconfirmed.
 */
public class AnchoredDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	final Component parentComponent;
	boolean confirmed;

	public AnchoredDialog(Window owner, Component parentComponent) {
		super(owner, ModalityType.APPLICATION_MODAL);
		this.parentComponent = parentComponent;
		addComponentListener(new CenterOnShowFlagListener(this));
	}

	/** Closes the dialog as confirmed. */
	public void confirm() {
		confirmed = true;
		setVisible(false);
	}

	public boolean isConfirmed() {
		return confirmed;
	}
}

package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

/** A dialog that opens centred on a component each time it is shown. */
public class CenteredDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	final Component parentComponent;

	public CenteredDialog(Window owner, Component parentComponent) {
		super(owner);
		this.parentComponent = parentComponent;
		addComponentListener(new CenterOnShowListener(this));
	}
}

package unnamed;

import java.awt.Window;

import javax.swing.JDialog;

/** A dialog that stands in for one that is not there yet; showing it does nothing more. */
public class PlaceholderDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public PlaceholderDialog(Window owner) {
		super(owner);
		addComponentListener(new EmptyShownListener(this));
	}
}

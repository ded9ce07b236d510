package unnamed;

import javax.swing.JCheckBox;

/**
 * An option that is on or off, shown as a check box with its label.
 */
public class ToggleOption extends JCheckBox {
	private static final long serialVersionUID = 1L;

	public ToggleOption(String label) {
		super(label);
	}
}

package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The preset-group choice of a booking window: a check box to use one, the choice, and a button to show it. */
class PresetSelector {
	JCheckBox checkBox;
	JComboBox<String> combo;
	JButton button;
	Group selected;
}

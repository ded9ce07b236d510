package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** A value input of a booking window: whether an adjustable value may be changed, and its minimum, maximum and step. */
class ValueField {
	final JCheckBox enabled;
	final JTextField min = new JTextField(6);
	final JTextField max = new JTextField(6);
	final JTextField step = new JTextField(6);

	ValueField(String label) {
		enabled = new JCheckBox(label);
	}
}

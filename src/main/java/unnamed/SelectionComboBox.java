package unnamed;

import javax.swing.JComboBox;

/** A combo box of values; selecting a value it doesn't hold adds it. */
public class SelectionComboBox extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;

	public Object getSelectedValue() {
		return getSelectedItem();
	}

	public void setSelectedValue(Object value) {
		if (((javax.swing.DefaultComboBoxModel<Object>) getModel()).getIndexOf(value) < 0) {
			addItem(value);
		}
		setSelectedItem(value);
	}
}

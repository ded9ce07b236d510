package unnamed;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Clears a search filter's placeholder when its field gains the focus, and puts it back when the field is left empty. */
class FilterFocusListener extends FocusAdapter {
	final SearchFilterPanel owner;

	FilterFocusListener(SearchFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (owner.textField.getText().equals(owner.placeholderText)) {
			owner.textField.setText("");
			owner.textField.setForeground(Color.BLACK);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (owner.textField.getText().isEmpty()) {
			owner.textField.setText(owner.placeholderText);
			owner.textField.setForeground(Color.GRAY);
		}
	}
}

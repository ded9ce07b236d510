package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Selects the whole key field of the server-key dialog when it gets the focus, so typing replaces it. */
class FieldSelectListener extends FocusAdapter {
	private final ServerKeyDialog dialog;

	FieldSelectListener(ServerKeyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent event) {
		dialog.keyField.selectAll();
	}
}

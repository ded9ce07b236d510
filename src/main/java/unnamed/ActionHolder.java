package unnamed;

import javax.swing.JToggleButton;

/**
 * The model of a mode button of {@link MainWindow}: it holds the action that the mode runs.
 */
class ActionHolder extends JToggleButton.ToggleButtonModel {
	private static final long serialVersionUID = 1L;

	final ActionType type;

	ActionHolder(ActionType type) {
		this.type = type;
	}
}

package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the clock's control panel, or hides it when it shows. */
class ToggleSettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;

	ToggleSettingsAction(MainWindow2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refreshTask.setVisible(!owner.refreshTask.isVisible());
	}
}

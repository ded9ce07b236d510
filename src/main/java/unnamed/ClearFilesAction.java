package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Removes the controller's data files and resets the clock's range. */
class ClearFilesAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;

	ClearFilesAction(MainWindow2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.controller.getFiles().clear();
		owner.refreshTimeRange();
	}
}

/*
 * Shows a message dialog over its main window with the session's name and version, read from that
 * window each time the action runs.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the application's name and version. */
class AboutAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;

	AboutAction(MainWindow2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The owner is also the dialog's parent, so the dialog opens centred on the main window.
		JOptionPane.showMessageDialog(owner, owner.getSession().getName() + " " + owner.getSession().getVersion());
	}
}

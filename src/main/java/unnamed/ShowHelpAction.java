/*
 * Collects the tooltips of the buttons in each tool bar of the owner's content pane and shows
 * them, one per line, in a message dialog over the owner.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/** Shows what each toolbar button does: the tooltips of the main window's toolbar, one a line. */
class ShowHelpAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;

	ShowHelpAction(MainWindow2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuilder help = new StringBuilder();
		// Only direct children of the content pane are searched, so a tool bar nested in another
		// panel is not listed.
		for (Component part : owner.getContentPane().getComponents()) {
			if (part instanceof JToolBar toolBar) {
				for (Component button : toolBar.getComponents()) {
					// Buttons without a tooltip are left out; if none has one, the dialog's
					// message is empty.
					if (button instanceof AbstractButton b && b.getToolTipText() != null) {
						help.append(b.getToolTipText()).append('\n');
					}
				}
			}
		}
		JOptionPane.showMessageDialog(owner, help.toString());
	}
}

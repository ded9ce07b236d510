/*
 * Toggles whether every search filter panel under the main window's tabs is visible, and keeps the
 * active-filters button in step: a selected button means the bars are hidden.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Hides the main window's search bars, or shows them again; the active-filters button shows which. */
class FilterToggleAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;

	FilterToggleAction(MainWindow2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The new state is the flip of the old one: a selected button gives hide false, so the
		// bars show again.
		boolean hide = !owner.filterButton.isSelected();
		owner.filterButton.setSelected(hide);
		setShown(owner.getTabs(), !hide);
	}

	private static void setShown(Container container, boolean shown) {
		for (Component part : container.getComponents()) {
			if (part instanceof SearchFilterPanel) {
				part.setVisible(shown);
			} else if (part instanceof Container child) {
				setShown(child, shown);
			}
		}
	}
}

package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class CheckableMenuItem extends JMenuItem {
	// The model backing this item
	final MenuModel model;

	/**
	 * @param model
	 *            The model used by a menu item
	 */
	CheckableMenuItem(MenuModel model) {
		super();
		this.model = model;
		syncFromModel();
	}

	/**
	 * Syncs the menu item from the model data.
	 */
	private void syncFromModel() {
		this.setIcon(model.getIcon());
		this.setText(model.getLabel());
		this.setSelected(model.isChecked());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.AbstractButton#processMouseEvent(java.awt.event.MouseEvent)
	 */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		Settings6[] settings = PopupBuilder.getSettings();
		// If the mouse has been pressed...
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// If this is a single click of the left button, toggle the item
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
				boolean newTruth = !model.isChecked();
				// Send the action to the model
				if (model.listener != null) {
					model.listener.accept(newTruth);
				}
				// Update the menu item using a model
				syncFromModel();
				// Don't allow super to activate it either
                if (settings != null) return;
			}
		}
		// Releases are not passed along to super
        if (e.getID() != MouseEvent.MOUSE_RELEASED) {
			super.processMouseEvent(e);
		}
	}
}

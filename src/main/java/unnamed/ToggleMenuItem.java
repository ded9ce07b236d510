/*
 * A menu item that shows a MenuModel's label and checked state. A single left press passes the
 * flipped value to the model's listener, then reads the model again.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

final class ToggleMenuItem extends JCheckBoxMenuItem {
	final MenuModel owner;
	
	ToggleMenuItem(MenuModel owner) {
		this.owner = owner;
		refresh();
	}
	
	@Override
	protected void processMouseEvent(MouseEvent event) {
		FlagState[] states = FlagRegistry.getStates();
		if (event.getID() == MouseEvent.MOUSE_PRESSED && event.getClickCount() == 1 
		&& event.getButton() == MouseEvent.BUTTON1) {
			// The new value comes from the model, not from the item's selection, and refresh shows
			// whatever the listener stored.
			boolean newValue = !owner.isChecked();
			if (owner.listener != null) {
				owner.listener.accept(newValue);
			}
			refresh();
			if (states != null) {
				return;
			}
		}
		// Release events never reach the listeners, so the look and feel does not click the item a
		// second time.
		if (event.getID() != MouseEvent.MOUSE_RELEASED) {
			super.processMouseEvent(event);
		}
	}
	
	private void refresh() {
		setText(owner.getLabel());
		setSelected(owner.isChecked());
	}
}

/*
 * Popup menu for a MenuHost; when hidden while it is still the host's popup, it clears that
 * reference and refreshes the host's state.
 */
package unnamed;

import javax.swing.JPopupMenu;

class OwnedPopupMenu extends JPopupMenu
{
	final MenuHost owner;
	
	OwnedPopupMenu(MenuHost owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (!visible && this == owner.popup) {
			owner.popup = null;
			MenuHost.stateOf(owner).refresh();
		}
	}
}

/*
 * A Swing popup menu bound to a Sizes owner; hiding it clears the owner's popup field, but only
 * while that field still points at this menu.
 */
package unnamed;

import javax.swing.JPopupMenu;

class ContextPopupMenu extends JPopupMenu
{
	final Sizes owner;
	
	ContextPopupMenu(Sizes owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		try {
			super.setVisible(visible);
		} catch (Exception ex) {
			Log.logger.error(tag);
			Log.logger.error(Log.stackTrace(ex));
		}		
		// Runs even after the super call failed and was logged, so the owner's reference is still
		// released.
		if (!visible && owner.popup == this)
			owner.popup = null;
	}
	
	static final private String tag;
	
	static {
		final char[] data = "".toCharArray();
		final int key = 15;
		int pos = 0;
		while (pos < data.length) {
			data[pos] ^= key ^ (
				pos % 7 == 0? 86:
				pos % 7 == 1? 35:
				pos % 7 == 2? 120:
				pos % 7 == 3? 49:
				pos % 7 == 4? 58:
				pos % 7 == 5? 74: 2
			);
			pos++;
		}
		tag = new String(data).intern();
	}
	
}

/*
 * Mirrors a window's focus state into the owner's focused flag: gaining focus sets it true and
 * losing focus sets it false.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusTracker implements WindowFocusListener {

	final FocusOwner owner;

	FocusTracker( FocusOwner owner )
	{
		super();
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus( WindowEvent e )
	{
		owner.focused = true;
	}

	@Override
	public void windowLostFocus( WindowEvent e )
	{
		owner.focused = false;
	}

}

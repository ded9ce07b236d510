package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Closes a window as its close box would: the window's own close operation applies.
 */
public class CloseListener implements ActionListener
{
	private final Window window;

	public CloseListener(Window window)
	{
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}
}

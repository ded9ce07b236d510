package unnamed;

/**
 * Opens the message window on the event thread (see {@link MessageFrame#main}).
 */
class MessageLauncher implements Runnable
{
	@Override
	public void run()
	{
		try {
			MessageFrame frame = new MessageFrame();
			frame.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

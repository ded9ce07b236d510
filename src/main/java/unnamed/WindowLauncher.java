/*
 * Opens a FileCopyFrame when run, printing the stack trace of any exception.
 */
package unnamed;

class WindowLauncher
  implements Runnable
{
  @Override
  public void run()
  {
    try {
      FileCopyFrame frame = new FileCopyFrame();
      frame.setVisible(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

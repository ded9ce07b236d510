package unnamed;

/** Opens a confirm frame with all three panels on the main window's controller. */
class AppLauncher4 implements Runnable {
	@Override
	public void run() {
		ConfirmDialog frame = new ConfirmDialog("", MainWindow2.getInstance(), (byte) 0x07);
		frame.buildLayout();
		frame.setVisible(true);
	}
}

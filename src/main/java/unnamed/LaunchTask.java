package unnamed;

/** Run through {@link java.awt.EventQueue#invokeLater(Runnable)}: builds the scan-rename window and shows it. */
class LaunchTask implements Runnable {
	@Override
	public void run() {
		try {
			MainWindow4 window = new MainWindow4();
			window.frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}

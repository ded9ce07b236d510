package unnamed;

/** Opens the matrix editor of {@link MatrixEditor#main}. */
class MainWindowLauncher implements Runnable {
	@Override
	public void run() {
		try {
			MatrixEditor frame = new MatrixEditor();
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}

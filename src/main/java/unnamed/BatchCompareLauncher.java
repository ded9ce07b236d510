package unnamed;

/** Opens the comparison window of {@link BatchCompareFrame#main}. */
class BatchCompareLauncher implements Runnable {
	@Override
	public void run() {
		try {
			BatchCompareFrame window = new BatchCompareFrame();
			window.frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}

package unnamed;

/** Shows the progress bar of the inspection window. */
class ShowProgressTask implements Runnable {
	private final Settings5 frame;

	ShowProgressTask(Settings5 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.progressDialog.setVisible(true);
	}
}

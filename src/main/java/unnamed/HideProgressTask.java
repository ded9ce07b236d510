package unnamed;

/** Hides the progress bar of the inspection window. */
class HideProgressTask implements Runnable {
	private final Settings5 frame;

	HideProgressTask(Settings5 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.progressDialog.setVisible(false);
	}
}

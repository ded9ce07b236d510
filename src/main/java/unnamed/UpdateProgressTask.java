package unnamed;

/** Sets the progress bar of the inspection window to a percentage. */
class UpdateProgressTask implements Runnable {
	private final Settings5 frame;
	private final int percent;

	UpdateProgressTask(Settings5 frame, int percent) {
		this.frame = frame;
		this.percent = percent;
	}

	@Override
	public void run() {
		frame.progressDialog.setIndeterminate(false);
		frame.progressDialog.setValue(percent);
	}
}

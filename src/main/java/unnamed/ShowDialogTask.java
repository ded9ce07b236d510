package unnamed;

/** Shows the log of the inspection window's finished task. */
class ShowDialogTask implements Runnable {
	private final Settings5 frame;

	ShowDialogTask(Settings5 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		new ResultDialog(frame.getTitle(), "", frame.log.getResult(), frame).setVisible(true);
	}
}

package unnamed;

/** Sets the item browser's progress bar to a percentage (run on the event thread). */
public class ProgressTask implements Runnable {
	private final MainFrame3 frame;
	private final int percent;

	public ProgressTask(MainFrame3 frame, int percent) {
		this.frame = frame;
		this.percent = percent;
	}

	@Override
	public void run() {
		frame.pending.setProgress(percent);
	}
}

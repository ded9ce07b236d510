package unnamed;

/** Hides the item browser's progress bar (run on the event thread). */
public class HideTask implements Runnable {
	private final MainFrame3 frame;

	public HideTask(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.pending.setVisible(false);
	}
}

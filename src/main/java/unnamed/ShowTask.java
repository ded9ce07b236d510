package unnamed;

/** Shows the item browser's progress bar (run on the event thread). */
public class ShowTask implements Runnable {
	private final MainFrame3 frame;

	public ShowTask(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.pending.setVisible(true);
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * The run of {@link BatchImageFrame}, on a thread of its own: hands each entry to
 * {@link BatchImageFrame#processItem} on the window's executor and follows the progress until all are done.
 */
class ProcessTask implements Runnable {
	final BatchImageFrame frame;
	final List<EntryCleaner> items;

	ProcessTask(BatchImageFrame frame, List<EntryCleaner> items) {
		this.frame = frame;
		this.items = items;
	}

	@Override
	public void run() {
		frame.busy = true;
		List<Future<Boolean>> futures = new ArrayList<>();
		frame.totalCount = items.size();
		for (EntryCleaner item : items) {
			futures.add(BatchImageFrame.executor.submit(() -> BatchImageFrame.processItem(item, frame.logConsumer)));
		}
		if (!futures.isEmpty()) {
			frame.waitForTasks(futures);
		}
		frame.busy = false;
		SwingUtilities.invokeLater(() -> frame.startButton.setEnabled(true));
	}
}

package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The folder scan of {@link BatchImageFrame}, run on a thread of its own: collects the folder's files that the
 * tool takes, makes an entry of each and hands them to the window.
 */
class ScanTask implements Runnable {
	final BatchImageFrame frame;
	final File folder;
	final List<File> files;

	ScanTask(BatchImageFrame frame, File folder, ArrayList<File> files) {
		this.frame = frame;
		this.folder = folder;
		this.files = files;
	}

	@Override
	public void run() {
		ArrayList<File> found = new ArrayList<>();
		if (folder.isDirectory()) {
			frame.collectFiles(folder, found);
		}
		files.addAll(found);
		ArrayList<EntryCleaner> entries = new ArrayList<>();
		for (File file : found) {
			entries.add(new EntryCleaner(file.toPath(), null));
		}
		SwingUtilities.invokeLater(() -> {
			boolean loaded = frame.loadFiles(entries, folder);
			frame.statusLabel.setText(folder.getPath() + ": " + entries.size());
			frame.statusLabel.setForeground(loaded ? Colors.SUCCESS : Color.RED);
			frame.busy = false;
		});
	}
}

package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Scans a folder for {@link CopyFrame} in the background ({@link FileScanner2#scanFiles}), with the scan bar
 * showing how far it has come, then counts what it found and shows the space the work needs.
 */
class DirectoryLoadTask extends SwingWorker<List<EntryCleaner>, Void> {

	final FileScanner2 scanner;
	final List<EntryCleaner> entries;
	final File folder;

	DirectoryLoadTask(FileScanner2 scanner, List<EntryCleaner> entries, File folder) {
		this.scanner = scanner;
		this.entries = entries;
		this.folder = folder;
		addPropertyChangeListener(scanner.helper);
		scanner.helper.setVisible(true);
	}

	@Override
	protected List<EntryCleaner> doInBackground() {
		return scanner.scanFiles(folder, entries, (done, found) -> setProgress(Math.min(100, (int) (done * 100))));
	}

	@Override
	protected void done() {
		scanner.helper.setVisible(false);
		try {
			scanner.setEntries(get());
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		scanner.recountFiles();
		scanner.statusLabel.setText(folder.getPath() + ": " + scanner.getEntries().size());
		scanner.statusLabel.setForeground(scanner.getEntries().isEmpty() ? Color.RED : Colors.SUCCESS);
		FileScanner2.getFrame(scanner).updateSpaceInfo();
	}
}

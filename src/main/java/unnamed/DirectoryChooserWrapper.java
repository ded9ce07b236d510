package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

/**
 * Shows a JavaFX directory chooser from Swing code: the chooser runs on the JavaFX thread while the
 * Swing side waits behind a modal dialog ({@link TimedDialogCall}).
 */
public class DirectoryChooserWrapper {
	/** How long to wait for the JavaFX thread to take the call. */
	private static final long START_TIMEOUT_SECONDS = 10;

	private final DirectoryChooser chooser;

	public DirectoryChooserWrapper(DirectoryChooser chooser) {
		this.chooser = chooser;
	}

	/** The folder chosen; null when the user cancels or the chooser can't be shown. */
	public File showDialog() {
		try {
			return new TimedDialogCall<File>(this, () -> chooser.showDialog(null))
					.awaitResult(START_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/**
	 * Lets the user choose a folder, starting at {@code start} (or its nearest existing parent).
	 *
	 * @return the folder chosen; null when the user cancels or the chooser can't be shown
	 */
	public static File choose(FileMode mode, File start, Messages title) {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(title.toString());
		chooser.setInitialDirectory(existingFolder(start));
		return new DirectoryChooserWrapper(chooser).showDialog();
	}

	/** {@code start} or its nearest existing parent folder; null when there is none. */
	private static File existingFolder(File start) {
		File folder = start;
		while (folder != null && !folder.isDirectory()) {
			folder = folder.getParentFile();
		}
		return folder;
	}

	/**
	 * Lets the user choose one file to open ({@link FileMode#OPEN_ONE}), of one of {@code filters}, starting in
	 * {@code start} (or its nearest existing parent) with the file name {@code name}.
	 *
	 * @param selected the filter chosen first; null for the first of {@code filters}
	 * @return the file chosen; not approved when the user cancels or the chooser can't be shown
	 */
	public static ChooserResult choose(FileMode mode, File start, String name, List<FileChooser.ExtensionFilter> filters,
			FileChooser.ExtensionFilter selected, Messages title) {
		FileChooser chooser = new FileChooser();
		chooser.setTitle(title.toString());
		chooser.getExtensionFilters().addAll(filters);
		if (selected != null) {
			chooser.setSelectedExtensionFilter(selected);
		}
		chooser.setInitialFileName(name);
		chooser.setInitialDirectory(existingFolder(start));
		try {
			return new ChooserResult(new TimedDialogCall<File>(null, () -> chooser.showOpenDialog(null))
					.awaitResult(START_TIMEOUT_SECONDS, TimeUnit.SECONDS));
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return new ChooserResult(null);
		}
	}
}

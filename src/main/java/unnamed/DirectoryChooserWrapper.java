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
		File folder = start;
		while (folder != null && !folder.isDirectory()) {
			folder = folder.getParentFile();
		}
		if (folder != null) {
			chooser.setInitialDirectory(folder);
		}
		return new DirectoryChooserWrapper(chooser).showDialog();
	}

	/**
	 * Lets the user choose files to open (several with {@link FileMode#OPEN_MULTIPLE}, else one) in a JavaFX file
	 * chooser that starts at {@code start} (null for the default) and offers the filters.
	 */
	public static ChooserResult show(FileMode mode, File start, List<FileChooser.ExtensionFilter> filters) {
		FileChooser chooser = new FileChooser();
		chooser.getExtensionFilters().addAll(filters);
		if (start != null && start.isDirectory()) {
			chooser.setInitialDirectory(start);
		}
		try {
			return new ChooserResult(new TimedDialogCall<List<File>>(new DirectoryChooserWrapper(null),
					() -> mode == FileMode.OPEN_MULTIPLE ? chooser.showOpenMultipleDialog(null)
							: nullOrList(chooser.showOpenDialog(null)))
					.awaitResult(START_TIMEOUT_SECONDS, TimeUnit.SECONDS));
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return new ChooserResult(null);
		}
	}

	private static List<File> nullOrList(File file) {
		return file == null ? null : List.of(file);
	}
}

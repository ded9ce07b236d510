package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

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
		File folder = existingFolder(start);
		if (folder != null) {
			chooser.setInitialDirectory(folder);
		}
		return new DirectoryChooserWrapper(chooser).showDialog();
	}

	/**
	 * Lets the user pick files as {@code mode} says, in a JavaFX file chooser that starts in {@code start} (or its
	 * nearest existing parent) with the name {@code fileName}, offers {@code filters} with {@code selected} chosen,
	 * and shows {@code title}. Each of them may be null.
	 *
	 * @return the files picked; none when the user cancels or the chooser can't be shown
	 */
	public static ChooserResult show(FileMode mode, File start, String fileName, List<ExtensionFilter> filters,
			ExtensionFilter selected, Messages title) {
		FileChooser chooser = new FileChooser();
		if (title != null) {
			chooser.setTitle(title.toString());
		}
		File folder = existingFolder(start);
		if (folder != null) {
			chooser.setInitialDirectory(folder);
		}
		if (fileName != null) {
			chooser.setInitialFileName(fileName);
		}
		if (filters != null) {
			chooser.getExtensionFilters().addAll(filters);
		}
		if (selected != null) {
			chooser.setSelectedExtensionFilter(selected);
		}
		try {
			return new ChooserResult(new TimedDialogCall<List<File>>(null, () -> {
				if (mode == FileMode.OPEN_MULTIPLE) {
					return chooser.showOpenMultipleDialog(null);
				}
				File file = mode == FileMode.SAVE_ONE ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
				return file == null ? null : Collections.singletonList(file);
			}).awaitResult(START_TIMEOUT_SECONDS, TimeUnit.SECONDS));
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return new ChooserResult(null);
		}
	}

	/** Same as {@link #show(FileMode, File, String, List, ExtensionFilter, Messages)} with no name, selection or title. */
	public static ChooserResult show(FileMode mode, File start, List<ExtensionFilter> filters) {
		return show(mode, start, null, filters, null, null);
	}

	/** {@code start} when it is a folder, else its nearest parent that is; null when none is. */
	private static File existingFolder(File start) {
		File folder = start;
		while (folder != null && !folder.isDirectory()) {
			folder = folder.getParentFile();
		}
		return folder;
	}
}

package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** What the user picked in a file chooser: the files, none when the chooser was cancelled. */
public class ChooserResult {
	private final List<File> files;

	/** @param files the files picked; null or empty when the chooser was cancelled */
	public ChooserResult(List<File> files) {
		this.files = files == null ? Collections.emptyList() : files;
	}

	/** Whether the user picked a file. */
	public boolean isApproved() {
		return !files.isEmpty();
	}

	/** The (first) file picked; null when none was. */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	public List<File> getFiles() {
		return files;
	}
}

package unnamed;

import java.io.File;
import java.util.List;

/** The files chosen in a file chooser; none when it was cancelled. */
public class ChooserResult {
	private final List<File> files;

	public ChooserResult(List<File> files) {
		this.files = files == null ? List.of() : files;
	}

	/** Whether files were chosen. */
	public boolean isAccepted() {
		return !files.isEmpty();
	}

	/** The first file chosen; null when none was. */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}
}

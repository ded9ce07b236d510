package unnamed;

import java.io.File;
import java.util.function.Consumer;

/**
 * Takes a folder dropped on {@link ExportWindow} into its path field and loads the database there.
 */
class PathDropListener implements Consumer<File[]> {

	final ExportWindow window;

	PathDropListener(ExportWindow window) {
		this.window = window;
	}

	@Override
	public void accept(File[] files) {
		window.fillFieldFromFiles(files, window.pathField);
		window.loadIfExists(window.pathField, window.statusLabel);
	}
}

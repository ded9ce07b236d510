package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands the files dropped on the scan-rename window ({@link MainWindow4}) or the batch tool ({@link MainWindow}) to it. */
class DropListener implements Consumer<File[]> {
	final MainWindow4 owner;
	final MainWindow window;

	DropListener(MainWindow4 mainWindow4) {
		this.owner = mainWindow4;
		this.window = null;
	}

	DropListener(MainWindow mainWindow) {
		this.owner = null;
		this.window = mainWindow;
	}

	@Override
	public void accept(File[] files) {
		if (owner != null) {
			owner.addFiles(files);
		} else {
			window.onFilesDropped(files);
		}
	}
}

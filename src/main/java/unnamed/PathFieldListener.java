package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands the files dropped on the path field of {@link MainWindow} to it. */
class PathFieldListener implements Consumer<File[]> {
	final MainWindow owner;

	PathFieldListener(MainWindow mainWindow) {
		this.owner = mainWindow;
	}

	@Override
	public void accept(File[] files) {
		owner.onFilesDropped(files);
	}
}

package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands the files dropped on the scan-rename window to it. */
class DropListener implements Consumer<File[]> {
	final MainWindow4 owner;

	DropListener(MainWindow4 mainWindow4) {
		this.owner = mainWindow4;
	}

	@Override
	public void accept(File[] files) {
		owner.addFiles(files);
	}
}

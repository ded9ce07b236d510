package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** Reads an archive that the archive export wrote into the controller, and shows the files' time range. */
class ImportArchiveAction extends ImportFileAction {
	private static final long serialVersionUID = 1L;

	ImportArchiveAction(MainWindow2 owner, String name, MainWindow2 window) {
		super(owner, name, window, MainWindow2.archiveFileFilter, false);
	}

	@Override
	void read(DataInputStream in) throws IOException {
		owner.controller.readArchive(in);
		owner.refreshTimeRange();
	}
}

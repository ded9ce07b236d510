package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractAction;

/** Reads an archive that the archive export wrote into the controller, and shows the files' time range. */
class ImportArchiveAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;
	private final MainWindow2 window;

	ImportArchiveAction(MainWindow2 owner, String name, MainWindow2 window) {
		super(name);
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileChooser2 chooser = new FileChooser2();
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(MainWindow2.archiveFileFilter);
		if (chooser.showOpenDialog(window) == FileChooser2.APPROVE_OPTION) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(chooser.getSelectedFile()))) {
				owner.controller.readArchive(in);
				owner.refreshTimeRange();
			} catch (IOException ex) {
				Log.logger.error(chooser.getSelectedFile() + ": " + Log.stackTrace(ex));
			}
		}
	}
}

/*
 * Lets the user pick files of one filter type and reads each into the main window's controller.
 * actionPerformed opens the chooser and hands each chosen file, as a DataInputStream, to read.
 * Subclasses override read for their own formats; the default reads settings. An IOException is
 * logged and the next file is still read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.filechooser.FileFilter;

/**
 * Reads settings files that the settings export wrote into the controller's settings. The other imports of the
 * main window choose their files the same way and read each in {@link #read(DataInputStream)}.
 */
class ImportFileAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;
	private final MainWindow2 window;
	private final FileFilter filter;
	private final boolean multiple;

	ImportFileAction(MainWindow2 owner, String name, MainWindow2 window) {
		// Settings files use the primary filter, and several may be picked at once.
		this(owner, name, window, MainWindow2.primaryFileFilter, true);
	}

	ImportFileAction(MainWindow2 owner, String name, MainWindow2 window, FileFilter filter, boolean multiple) {
		super(name);
		this.owner = owner;
		this.window = window;
		this.filter = filter;
		this.multiple = multiple;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileChooser2 chooser = new FileChooser2();
		chooser.setMultiSelectionEnabled(multiple);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(filter);
		if (chooser.showOpenDialog(window) == FileChooser2.APPROVE_OPTION) {
			for (File file : multiple ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() }) {
				try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
					read(in);
				} catch (IOException ex) {
					// The failure stops only this file; what it added before failing stays.
					Log.logger.error(file + ": " + Log.stackTrace(ex));
				}
			}
		}
	}

	/** Reads one chosen file. */
	void read(DataInputStream in) throws IOException {
		BooleanFormatter.readMark(in, BooleanFormatter.SETTINGS_MARK);
		// The UTF string after the mark is read and not used.
		in.readUTF();
		while (true) {
			ControllerSetting setting;
			try {
				setting = ControllerSetting.read(in);
			} catch (EOFException end) {
				break;
			}
			owner.controller.getSettings().put(setting.getName(), setting);
		}
	}
}

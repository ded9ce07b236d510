package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractAction;

/** Reads settings files that the settings export wrote into the controller's settings. */
class ImportFileAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;
	private final MainWindow2 window;

	ImportFileAction(MainWindow2 owner, String name, MainWindow2 window) {
		super(name);
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileChooser2 chooser = new FileChooser2();
		chooser.setMultiSelectionEnabled(true);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(MainWindow2.primaryFileFilter);
		if (chooser.showOpenDialog(window) == FileChooser2.APPROVE_OPTION) {
			for (File file : chooser.getSelectedFiles()) {
				try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
					BooleanFormatter.readMark(in, BooleanFormatter.SETTINGS_MARK);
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
				} catch (IOException ex) {
					Log.logger.error(file + ": " + Log.stackTrace(ex));
				}
			}
		}
	}
}

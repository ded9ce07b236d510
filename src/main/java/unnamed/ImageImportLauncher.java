package unnamed;

import java.awt.EventQueue;

/**
 * Opens the image import dialog for a new panorama of the given name, imported into the data folder (whose
 * subfolders are the scenes).
 */
public class ImageImportLauncher {
	public static void main(String[] args) {
		new App(null, false);
		EventQueue.invokeLater(() -> new ImageImportDialog(null, AngleUtil.newMatrix(), RecordStatus.PANO,
				args.length > 0 ? args[0] : ""));
	}
}

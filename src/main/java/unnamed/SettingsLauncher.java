package unnamed;

import java.awt.EventQueue;

import javax.swing.WindowConstants;

/**
 * Opens the application's settings over its (hidden) main frame: the
 * preferences dialog, or with the argument {@code config} the configuration
 * dialog. The program ends when the dialog closes.
 */
public class SettingsLauncher {
	public static void main(String[] args) {
		boolean config = args.length > 0 && "config".equals(args[0]);
		EventQueue.invokeLater(() -> {
			AppContext2 context = new AppContext2(new Document3());
			if (config) {
				if (App3.getInstance().getConfig() == null) {
					// the data folder's project, in the world frame
					App3.getInstance().setConfig(inverse -> {
						ranges.Matrix identity = new ranges.Matrix();
						identity.setIdentity();
						return identity;
					});
				}
				ConfigDialog dialog = new ConfigDialog(context.getFrame(), context);
				dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				dialog.showDialog();
			} else {
				PreferencesDialog dialog = new PreferencesDialog(context.getFrame(), context);
				dialog.setModal(true);
				dialog.setVisible(true);
			}
			System.exit(0);
		});
	}
}

package unnamed;

import java.awt.EventQueue;

/**
 * Opens the application's preferences dialog over its (hidden) main frame. The
 * program ends when the dialog closes.
 */
public class SettingsLauncher {
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> {
			AppContext2 context = new AppContext2(new Document3());
			PreferencesDialog dialog = new PreferencesDialog(context.getFrame(), context);
			dialog.setModal(true);
			dialog.setVisible(true);
			System.exit(0);
		});
	}
}

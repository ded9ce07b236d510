package unnamed;

import java.awt.EventQueue;

/** Opens the inspection window over the windows' settings, for a session with no name and no pending settings. */
public class Settings5Launcher {
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> new Settings5(AppConfig.getInstance(), AppConfig.settings, "", new PropertyMap())
				.applyVisibility(true));
	}
}

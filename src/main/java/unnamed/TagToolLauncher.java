package unnamed;

import java.awt.EventQueue;

/** Opens the tag tool window ({@link MainFrame}) of the running application. */
public class TagToolLauncher {
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> MainFrame.launch(App2.getInstance()));
	}
}

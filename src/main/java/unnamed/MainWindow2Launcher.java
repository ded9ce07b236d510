package unnamed;

import java.awt.EventQueue;

/** Starts the timeline main window with no settings. */
public class MainWindow2Launcher {
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> new MainWindow2(new App(new SwingComponentFactory(), false), new PropertyMap()).setVisible(true));
	}
}

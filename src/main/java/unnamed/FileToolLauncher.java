package unnamed;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.util.Path;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

/** Shows the file tool ({@link FileDockable}) docked in the application's main frame. */
public class FileToolLauncher {
	public static void main(String[] args) {
		// the file choosers run on the JavaFX thread: start its toolkit, and keep it when a chooser closes
		new JFXPanel();
		Platform.setImplicitExit(false);
		EventQueue.invokeLater(() -> {
			AppContext2 context = App2.getInstance().getContext();
			JFrame frame = context.getFrame();
			DockController controller = new DockController();
			controller.setRootWindow(frame);
			SplitDockStation station = new SplitDockStation();
			controller.add(station);
			frame.add(station.getComponent());
			station.drop(new FileDockable(context, new Path("file"), new PropertyMap()));
			frame.setSize(800, 600);
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			frame.setVisible(true);
		});
	}
}

package unnamed;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFrame;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.SplitDockStation;

/**
 * Shows a point-of-view dockable in a frame of its own. Each scene folder given is opened in turn, so the last
 * one shows and the others are in its history.
 */
public class PovLauncher {
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> open(args).setVisible(true));
	}

	static JFrame open(String[] args) {
		JFrame frame = new JFrame();
		DockController controller = new DockController();
		SplitDockStation station = new SplitDockStation();
		controller.add(station);
		frame.add(station);
		AppContext2 context = new AppContext2(new Document3());
		context.setWindow(frame);
		PovDockable dockable = new PovDockable(context, 0, "pov");
		dockable.setModel(new SceneView(null, App.getInstance(), false, true));
		station.drop(dockable);
		for (String arg : args) {
			Path path = Paths.get(arg);
			App3.getInstance().setDocument(new EntryCleaner(path, new EntryCleaner(path.toAbsolutePath().getParent(), null)));
			dockable.openDocument(true);
		}
		frame.setSize(900, 700);
		return frame;
	}
}

package unnamed;

import javax.swing.WindowConstants;

/** Opens the track editor on a new track of an empty document: the program ends once it is hidden. */
class AppStarter2 implements Runnable {
	@Override
	public void run() {
		TrackEditorFrame frame = new TrackEditorFrame(new Document3(), null);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.addComponentListener(new DisposeOnHideListener());
		frame.pack();
		frame.setVisible(true);
	}
}

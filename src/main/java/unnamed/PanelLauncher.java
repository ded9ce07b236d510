package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Opens an item editor in a frame of its own; without a confirm frame around it, the editor stays empty. */
class PanelLauncher implements Runnable {
	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setContentPane(new ItemEditPanel(null, null));
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}

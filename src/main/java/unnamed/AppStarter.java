package unnamed;

import javax.swing.JFrame;

/** Shows the PP panel in a window of its own. */
class AppStarter implements Runnable {
	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(new PP());
		frame.pack();
		frame.setVisible(true);
	}
}

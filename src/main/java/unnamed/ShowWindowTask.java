package unnamed;

/** Run through {@link javax.swing.SwingUtilities#invokeLater(Runnable)}.
 * 
 * Responsible purely for setting {@link MainWindow3} status to visible.
 */
class ShowWindowTask implements Runnable{
	private final MainWindow3 window;
	
	ShowWindowTask (MainWindow3 window) {
		this.window = window;
	}
	@Override
	public void run() {
		window.setVisible(true);
		window.toFront();
	}
}

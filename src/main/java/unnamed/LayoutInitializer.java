package unnamed;

/** Run through {@link javax.swing.SwingUtilities#invokeLater(Runnable)}: shows the paired-page viewer's window. */
class LayoutInitializer implements Runnable {
	private final DockingApp app;

	LayoutInitializer(DockingApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		app.frame.setVisible(true);
		app.frame.toFront();
	}
}

package unnamed;

/** Run through {@link javax.swing.SwingUtilities#invokeLater(Runnable)}: builds the paired-page viewer's window. */
class WorkspaceLoader implements Runnable {
	private final DockingApp app;
	private final PairedPageList pages;

	WorkspaceLoader(DockingApp app, PairedPageList pages) {
		this.app = app;
		this.pages = pages;
	}

	@Override
	public void run() {
		app.buildLayout(pages);
	}
}

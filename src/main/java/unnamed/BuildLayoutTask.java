package unnamed;

/** Run through {@link javax.swing.SwingUtilities#invokeLater(Runnable)}: builds the page editor's window. */
class BuildLayoutTask implements Runnable {
	private final PageEditor editor;

	BuildLayoutTask(PageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		Launcher.buildLayout(editor);
	}
}

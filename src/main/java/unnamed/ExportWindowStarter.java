package unnamed;

/**
 * Opens the export window of {@link ExportWindow#main} and makes it the window its dialogs belong to.
 */
class ExportWindowStarter implements Runnable {

	@Override
	public void run() {
		ExportWindow.frame = new ExportWindow();
	}
}

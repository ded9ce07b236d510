package unnamed;

import javax.swing.WindowConstants;

/**
 * Opens the motion sheet editor on a new sheet of a document with a group and an element: the program ends once it
 * is hidden.
 */
class StartupTask2 implements Runnable {
	@Override
	public void run() {
		Document3 document = new Document3();
		document.getLayers().add(new DataObject("1"));
		document.getLayers().add(new DataItem("2"));
		SheetEditorFrame frame = new SheetEditorFrame(document, null);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.addComponentListener(new DisposeOnHideListener());
		frame.pack();
		frame.setVisible(true);
	}
}

package unnamed;

import javax.swing.WindowConstants;

/** Opens the record list of a new, empty group of an empty document: the program ends once it is hidden. */
class EntryListLauncher implements Runnable {
	@Override
	public void run() {
		Document3 document = new Document3();
		EntryListFrame frame = new EntryListFrame(document, new Group(document, 1, ""));
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.addComponentListener(new DisposeOnHideListener());
		frame.setVisible(true);
	}
}

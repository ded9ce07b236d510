package unnamed;

import javax.swing.WindowConstants;

/** Opens the ledger entry editor on a new entry of an empty document: the program ends once it is hidden. */
class EditorStarter implements Runnable {
	@Override
	public void run() {
		EntryEditorFrame frame = new EntryEditorFrame(new Document3(), new Group2(0, null));
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.addComponentListener(new DisposeOnHideListener());
	}
}

package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the comparison window ({@link BatchCompareFrame}) closes its log window too. */
class BatchCompareWindowListener extends WindowAdapter {
	final BatchCompareFrame owner;

	BatchCompareWindowListener(BatchCompareFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		for (Window window : owner.frame.getOwnedWindows()) {
			window.dispose();
		}
	}
}

package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/** A small dialog with a running progress bar, shown while a background task works. */
public class ProgressDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public ProgressDialog(Frame owner, boolean modal) {
		super(owner, modal);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		getContentPane().add(bar);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}
}

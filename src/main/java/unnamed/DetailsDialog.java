package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A dialog that shows a message above its details. */
public class DetailsDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public DetailsDialog(Window owner, String title, String message, String details) {
		super(owner, title);
		add(new JLabel(message), BorderLayout.NORTH);
		JTextArea text = new JTextArea(details, 12, 50);
		text.setEditable(false);
		add(new JScrollPane(text), BorderLayout.CENTER);
		pack();
	}
}

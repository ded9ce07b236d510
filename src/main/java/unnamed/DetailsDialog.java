package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A dialog that shows an item's details: its name, the name of its object, its start and its duration; or a
 * message above the lines of its details.
 */
public class DetailsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JList<Object> details;

	public DetailsDialog(String title, MainWindow2 mainWindow, Item2 item) {
		super(mainWindow, title);
		details = new JList<>(new Object[] { item.getName(), item.getLayer() == null ? "" : item.getLayer().getName(),
				item.getStart().getTime(), BooleanFormatter.format(item.getDuration()) });
		getContentPane().add(new JScrollPane(details), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public DetailsDialog(Window owner, String title, String message, String lines) {
		super(owner, title);
		details = new JList<>((message + "\n" + lines).split("\n"));
		getContentPane().add(new JScrollPane(details), BorderLayout.CENTER);
		pack();
	}

	public JList<Object> getDetails() {
		return details;
	}
}

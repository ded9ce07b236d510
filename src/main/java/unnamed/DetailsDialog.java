package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A dialog that shows an item's details: its name, the name of its object, its start and its duration. */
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

	public JList<Object> getDetails() {
		return details;
	}
}

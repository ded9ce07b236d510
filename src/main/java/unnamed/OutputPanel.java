package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The preferences tab that lists the outputs the session's runs wrote. */
public class OutputPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public OutputPanel(SessionRegistry registry) {
		super(new BorderLayout());
		add(new JScrollPane(new JList<>(registry.getOutputs().toArray(new String[0]))), BorderLayout.CENTER);
	}
}

package unnamed;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** Shows what the last import of the tag tool window brought: its elements, their types and the files read. */
public class ImportResultDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public ImportResultDialog(JFrame owner, ImportController controller) {
		super(owner, true);
		ImportSummary result = controller.getResult();
		getContentPane().setLayout(new GridLayout(1, 3));
		for (List<String> list : result == null ? List.<List<String>>of(List.of(), List.of(), List.of())
				: List.of(result.getElements(), result.getTags(), result.getLinks())) {
			getContentPane().add(new JScrollPane(new JList<>(list.toArray(new String[0]))));
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(600, 300);
		setLocationRelativeTo(owner);
	}

	/** Shows the dialog until the user closes it. */
	public void open() {
		setVisible(true);
	}
}

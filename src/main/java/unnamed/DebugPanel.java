package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.ProjectFile;

/** The debug card: the project's file and the files it was read from, one a line. */
public class DebugPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final ProjectFile project;
	final JTextArea text = new JTextArea();

	public DebugPanel(ProjectFile project) {
		super(new BorderLayout());
		this.project = project;
		text.setEditable(false);
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	public void showProject() {
		StringBuilder lines = new StringBuilder(String.valueOf(project.getFile()));
		for (File file : project.getFiles()) {
			lines.append('\n').append(file);
		}
		text.setText(lines.toString());
	}
}

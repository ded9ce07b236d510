package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A log view: a text area that lines are appended to, from any thread, and that keeps its last line in view.
 */
public class LogTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	/** Appends {@code line} and a line break, on the event thread. */
	public void appendLine(String line) {
		SwingUtilities.invokeLater(() -> {
			append(line + "\n");
			setCaretPosition(getDocument().getLength());
		});
	}
}

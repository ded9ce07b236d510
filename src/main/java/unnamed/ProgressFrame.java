package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The window shown at the end of a run: the path and the text of the file the run wrote, with a button
 * that closes it.
 */
public class ProgressFrame extends JDialog {

	private static final long serialVersionUID = 1L;

	private final File file;
	private final JTextArea textArea;

	public ProgressFrame(File file, JFrame owner) {
		super(owner, file.getName(), false);
		this.file = file;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setText(readText());
		textArea.setCaretPosition(0);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(600, 300));

		JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(closeButton);
		pack();
	}

	/** The written file's text, or the reason it can't be read. */
	private String readText() {
		try {
			return file.getAbsolutePath() + System.lineSeparator() + System.lineSeparator()
					+ new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return file.getAbsolutePath() + System.lineSeparator() + e;
		}
	}
}

package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A path field with a button that picks the path in a file chooser: directories only or files, existing ones only or
 * any, in an open or a save dialog.
 */
public class PathChooser extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextField field = new JTextField();
	private final JButton browseButton;

	public PathChooser(Component owner, Path location, Path rootDir, String title, String path, String buttonText,
			boolean directoriesOnly, boolean mustExist, boolean save) {
		super(new BorderLayout());
		field.setText(path);
		browseButton = new JButton(buttonText);
		browseButton.addActionListener(e -> {
			Path start = getPath().toFile().exists() ? getPath() : location != null ? location : rootDir;
			FileChooser2 chooser = new FileChooser2(start == null ? null : start.toFile());
			chooser.setDialogTitle(title);
			chooser.setFileSelectionMode(directoriesOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
			int answer = save ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner);
			File chosen = chooser.getSelectedFile();
			if (answer == JFileChooser.APPROVE_OPTION && chosen != null && (!mustExist || chosen.exists())) {
				setPath(chosen.getPath());
			}
		});
		add(field, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
	}

	public Path getPath() {
		return Paths.get(field.getText().trim());
	}

	public void setPath(String path) {
		field.setText(path);
	}

	/** Shows the hint as the field's tooltip. */
	public void setHint(String hint) {
		field.setToolTipText(hint);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}
}

package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A path field with a button that picks the path in a file chooser: directories only or files, existing ones only or
 * any, in an open or a save dialog; a check box says whether the path is used. And the check of a path field's text.
 */
public class PathChooser extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextField field = new JTextField();
	private final JButton browseButton;
	/** Whether the chosen path is used; typing a path checks it. */
	final JCheckBox enabledCheckBox = new JCheckBox();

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
		field.addKeyListener(new SelectCheckboxKeyListener(this));
		add(enabledCheckBox, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
	}

	/** Shows a path that does not exist in red. */
	void pathChanged() {
		field.setForeground(getPath().toFile().exists() ? UIManager.getColor("TextField.foreground") : Color.RED);
	}

	/**
	 * Checks the path in {@code field} and shows the outcome: the field's text turns red when the
	 * path is not usable, and {@code status} gets the matching tool tip.
	 *
	 * @param mustExist whether a missing path is unusable (otherwise it is made later)
	 * @param file whether the path names a file (otherwise a folder)
	 * @return true when the path exists, false when it is missing and may be made, null when it is not usable
	 */
	public static Boolean validate(JTextField field, JLabel status, String validText, String invalidText,
			boolean mustExist, boolean file) {
		String text = field.getText().trim();
		File path = new File(text);
		Boolean result;
		if (text.isEmpty() || !path.isAbsolute()) {
			result = null;
		} else if (path.exists()) {
			result = path.isFile() == file ? Boolean.TRUE : null;
		} else {
			result = mustExist ? null : Boolean.FALSE;
		}
		field.setForeground(result == null ? Color.RED : UIManager.getColor("TextField.foreground"));
		status.setToolTipText(result == null ? invalidText : validText);
		return result;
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

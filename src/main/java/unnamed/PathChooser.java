package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A path field with a check box that says whether the path is used and a button
 * that opens a chooser; and the check of a path field's text.
 */
public class PathChooser extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextField field = new JTextField();
	/** Whether the chosen path is used; typing a path checks it. */
	final JCheckBox enabledCheckBox = new JCheckBox();

	/**
	 * @param owner the window the chooser opens over
	 * @param path the path shown first
	 * @param root where the chooser starts when the field holds no folder
	 * @param title the chooser's title
	 * @param toolTip the field's tool tip
	 * @param buttonText the browse button's text
	 * @param directories whether folders (rather than files) are chosen
	 * @param editable whether the path may be typed
	 * @param mustExist whether only existing paths are taken
	 */
	public PathChooser(Component owner, String path, Path root, String title, String toolTip, String buttonText,
			boolean directories, boolean editable, boolean mustExist) {
		super(new BorderLayout());
		field.setText(path);
		field.setToolTipText(toolTip);
		field.setEditable(editable);
		JButton browse = new JButton(buttonText);
		browse.addActionListener(e -> {
			File current = new File(field.getText());
			JFileChooser chooser = new JFileChooser(current.exists() ? current : root.toFile());
			chooser.setDialogTitle(title);
			chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
			if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION
					&& (!mustExist || chooser.getSelectedFile().exists())) {
				field.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		field.addKeyListener(new SelectCheckboxKeyListener(this));
		add(enabledCheckBox, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
	}

	/** Shows a path that does not exist in red. */
	void pathChanged() {
		boolean exists = new File(field.getText().trim()).exists();
		field.setForeground(exists ? UIManager.getColor("TextField.foreground") : Color.RED);
	}

	public void setPath(String path) {
		field.setText(path);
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
}

package unnamed;

import java.awt.Component;
import java.nio.file.Path;

import javax.swing.JFileChooser;

/**
 * Asks the user for a folder.
 */
public class FolderChooser {

	/**
	 * @param start the folder shown first; null for the user's home
	 * @return the chosen folder; null when the user cancels
	 */
	public static Path choose(String title, Path start, Component parent) {
		JFileChooser chooser = new JFileChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
	}
}

package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The file chooser of the tool windows: a {@link JFileChooser} that opens in the
 * application's default directory unless it is given one of its own.
 */
public class FileChooser2 extends JFileChooser {
	private static final long serialVersionUID = 1L;

	/** The directory new choosers open in; null for the platform's default (the user's home). */
	private static File defaultDirectory;

	/** A chooser in the default directory. */
	public FileChooser2() {
		this(defaultDirectory);
	}

	/** A chooser in {@code currentDirectory}; the platform's default when null. */
	public FileChooser2(File currentDirectory) {
		super(currentDirectory);
	}

	/** Sets the directory that choosers made from now on open in (null: the platform's default). */
	public static void setDefaultDirectory(File directory) {
		defaultDirectory = directory;
	}
}

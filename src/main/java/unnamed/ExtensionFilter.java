package unnamed;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * A file chooser filter that shows folders and the files with one of the given extensions (without the
 * dot, any case, separated by commas, semicolons or spaces).
 */
public class ExtensionFilter extends FileFilter {
	private final String description;
	private final String[] extensions;

	public ExtensionFilter(String description, String extensions) {
		this.description = description;
		this.extensions = extensions.trim().toLowerCase(Locale.ROOT).split("[,;\\s]+");
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) return true;
		String extension = FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.ROOT);
		for (String known : extensions) {
			if (!known.isEmpty() && known.replaceFirst("^\\*?\\.", "").equals(extension)) return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}

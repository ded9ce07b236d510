package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/** An entry of the session's archive: a file under the data folder, shown with its title and icon. */
public class Entry extends PropertyMap implements Record {
	private static final long serialVersionUID = 1L;
	private final String key;
	private final Path relativePath;
	private final String title;
	private final Icon icon;

	public Entry(String key, Path relativePath, String title, Icon icon) {
		this.key = key;
		this.relativePath = relativePath;
		this.title = title;
		this.icon = icon;
	}

	@Override
	public String getKey() {
		return key;
	}

	public Path getRelativePath() {
		return relativePath;
	}

	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return icon;
	}
}

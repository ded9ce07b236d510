package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A link value (a path or address given as text) and the type it stands for.
 */
public class Browser {

	private final String value;
	private final Class<?> type;

	public Browser(String value, Class<?> type) {
		this.value = value;
		this.type = type;
	}

	/** Opens a file or folder with the desktop's program for it; logged when that can't be done. */
	public static void open(Path target) {
		try {
			Desktop.getDesktop().open(target.toFile());
		} catch (IOException | RuntimeException e) {
			Log.logger.error("Can't open " + target + ": " + e.getMessage());
		}
	}

	/**
	 * The link with the settings' values put in for its {@code ${key}} placeholders; a relative path is then
	 * taken as relative to the project's folder.
	 */
	public Browser resolve(PropertyMap settings, Config2 project) {
		String text = Defaults.expand(settings, value, true);
		Path folder = project == null ? null : project.getDirectory();
		if (type == Path.class && folder != null && !Paths.get(text).isAbsolute()) {
			text = folder.resolve(text).toString();
		}
		return new Browser(text, type);
	}

	/** The link as a value of its type: a path, an address, or the text itself. */
	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		if (type == Path.class) {
			return (T) Paths.get(value);
		}
		return (T) (type == URI.class ? URI.create(value) : value);
	}

	/** The link as it was given. */
	@Override
	public String toString() {
		return value;
	}
}

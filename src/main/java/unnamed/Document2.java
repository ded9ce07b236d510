package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** A document that views are created for. */
public class Document2 {
	private final String name;

	public Document2(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The document of {@code file}'s name, in any case, in the current catalog's folder of the
	 * category; null when there is none.
	 */
	public static Document2 find(Path file, Category category) {
		Path folder = Session.getCurrentConfig().getDirectory().resolve(category.toString());
		String name = file.getFileName().toString();
		if (!Files.isDirectory(folder)) {
			return null;
		}
		try (Stream<Path> files = Files.list(folder)) {
			return files.map(path -> path.getFileName().toString()).filter(name::equalsIgnoreCase).findFirst().map(Document2::new)
					.orElse(null);
		} catch (IOException e) {
			return null;
		}
	}
}

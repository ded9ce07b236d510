package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The folders a project reads its data from, each with the encoding of its text files.
 */
public class PathRegistry {

	private final Map<Path, String> encodings = new LinkedHashMap<>();

	/** Adds a folder; a null encoding stands for the default one. */
	public synchronized void register(Path path, String encoding) {
		encodings.put(path, encoding);
	}
}

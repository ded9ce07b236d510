package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The folders a project reads its data from, each with the encoding of its text files.
 */
public class PathRegistry {

	private static final Map<Config2, PathRegistry> registries = new WeakHashMap<>();

	private final Map<Path, String> encodings = new LinkedHashMap<>();

	/** The registry of a configuration, made on first use. */
	static synchronized PathRegistry of(Config2 config) {
		return registries.computeIfAbsent(config, c -> new PathRegistry());
	}

	/** Adds a folder; a null encoding stands for the default one. */
	public synchronized void register(Path path, String encoding) {
		encodings.put(path, encoding);
	}
}

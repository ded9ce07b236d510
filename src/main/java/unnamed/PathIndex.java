package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The numbered list of a run's input files, saved beside its output as {@value #FILE_NAME}, one path a line:
 * a point's file number is its line.
 */
public class PathIndex {

	public static final String FILE_NAME = "paths.txt";

	private final List<String> paths = new ArrayList<>();
	private final Path base;

	/**
	 * @param absolute whether paths are kept as given, rather than relative to the configuration's input path
	 */
	public PathIndex(Config config, boolean absolute) {
		this.base = absolute || config.inputPath == null ? null : config.inputPath.toAbsolutePath();
	}

	/** Adds a path unless it is listed already. */
	public synchronized void add(String path) {
		String name = relative(path);
		if (!paths.contains(name)) {
			paths.add(name);
		}
	}

	/** The number of a path; -1 when it is not listed. */
	public synchronized int indexOf(String path) {
		return paths.indexOf(relative(path));
	}

	public synchronized int size() {
		return paths.size();
	}

	/** Writes the list into {@code directory}. */
	public synchronized void save(Path directory) throws IOException {
		Files.createDirectories(directory);
		Files.write(directory.resolve(FILE_NAME), paths, StandardCharsets.UTF_8);
	}

	private String relative(String path) {
		Path p = Paths.get(path).toAbsolutePath();
		if (base == null) {
			return p.toString();
		}
		Path folder = Files.isDirectory(base) ? base : base.getParent();
		return p.startsWith(folder) ? folder.relativize(p).toString() : p.toString();
	}
}

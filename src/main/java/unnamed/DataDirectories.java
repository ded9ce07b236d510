package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application's data folders and the file helpers that work on them.
 * <p>
 * The data root comes from the system property {@value #ROOT_PROPERTY}; without
 * it, it is the folder {@value #FOLDER_NAME} in the user's home folder.
 */
public class DataDirectories {
	/** Name of the data folder under the user's home folder. */
	public static final String FOLDER_NAME = ".desktop-tools";
	/** System property that names the data root. */
	public static final String ROOT_PROPERTY = "app.data.dir";

	/** The per-user application data folder (fixed for the run). */
	public static final Path appData = DataDirectories.initialRoot();
	/** The data root the application started with. */
	public static final Path rootDir = appData;
	/** The current data root; {@link #setRoot(File)} changes it. */
	public static volatile Path root = appData;

	private static final DataDirectories instance = new DataDirectories();
	private static volatile DataDirectory current;

	private DataDirectories() {
	}

	public static DataDirectories getInstance() {
		return instance;
	}

	/**
	 * Makes the given folder the current data root and creates it.
	 *
	 * @param directory the new data root
	 */
	public void setRoot(File directory) {
		if (directory == null) {
			throw new IllegalArgumentException("data root is null");
		}
		Path path = directory.toPath().toAbsolutePath().normalize();
		root = path;
		ensureDirectory(path, false);
	}

	/** The current data folder, or null while it does not exist. */
	public DataDirectory getCurrent() {
		Path folder = root;
		if (folder == null || !Files.isDirectory(folder)) {
			return null;
		}
		DataDirectory directory = current;
		if (directory == null || !directory.getFolder().equals(folder)) {
			directory = new DataDirectory(folder);
			current = directory;
		}
		return directory;
	}

	/** Whether the current data root exists as a folder. */
	public static boolean isInitialized() {
		Path current = root;
		return current != null && Files.isDirectory(current);
	}

	/**
	 * Turns a relative path into a class-path resource name ("a/b/c.png").
	 *
	 * @return the name, or null for a null path
	 */
	public static String toResourceName(Path path) {
		if (path == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (Path element : path) {
			String name = element.toString();
			if (name.isEmpty()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append('/');
			}
			builder.append(name);
		}
		return builder.toString();
	}

	/**
	 * Prepares a file for writing: creates its parent folders.
	 *
	 * @return whether the parent folder exists afterwards
	 */
	public static boolean prepare(File file) {
		return file != null && prepare(file.toPath(), false);
	}

	/**
	 * Prepares a folder: creates it and its parents.
	 *
	 * @return whether the folder exists afterwards
	 */
	public static boolean prepare(Path directory) {
		return prepare(directory, true);
	}

	/**
	 * Creates the given folder ({@code isDirectory}) or the parent folder of the
	 * given file (otherwise), with all missing parents.
	 *
	 * @return whether that folder exists afterwards
	 */
	public static boolean prepare(Path path, boolean isDirectory) {
		if (path == null) {
			return false;
		}
		Path directory = isDirectory ? path : path.toAbsolutePath().getParent();
		if (directory == null) {
			return true;
		}
		try {
			Files.createDirectories(directory);
		} catch (IOException e) {
			return false;
		}
		return Files.isDirectory(directory);
	}

	/**
	 * Whether a folder can be used as an output folder: it is a writable folder,
	 * or it does not exist yet and its nearest existing parent is a writable folder.
	 */
	public static boolean isUsable(Path directory) {
		if (directory == null) {
			return false;
		}
		Path path = directory.toAbsolutePath();
		if (Files.exists(path)) {
			return Files.isDirectory(path) && Files.isWritable(path);
		}
		Path parent = path.getParent();
		while (parent != null && !Files.exists(parent)) {
			parent = parent.getParent();
		}
		return parent != null && Files.isDirectory(parent) && Files.isWritable(parent);
	}

	/**
	 * Creates a folder with its parents.
	 *
	 * @param restrict whether to limit access to the folder to its owner
	 * @return whether the folder exists afterwards
	 */
	public static boolean ensureDirectory(Path directory, boolean restrict) {
		if (directory == null) {
			return false;
		}
		try {
			Files.createDirectories(directory);
		} catch (IOException e) {
			return false;
		}
		if (!Files.isDirectory(directory)) {
			return false;
		}
		if (restrict) {
			return restrictToOwner(directory);
		}
		return true;
	}

	private static boolean restrictToOwner(Path directory) {
		PosixFileAttributeView posix = Files.getFileAttributeView(directory, PosixFileAttributeView.class);
		if (posix != null) {
			try {
				posix.setPermissions(PosixFilePermissions.fromString("rwx------"));
				return true;
			} catch (IOException | SecurityException e) {
				return false;
			}
		}
		File file = directory.toFile();
		boolean done = file.setReadable(false, false) & file.setReadable(true, true);
		done &= file.setWritable(false, false) & file.setWritable(true, true);
		done &= file.setExecutable(false, false) & file.setExecutable(true, true);
		return done;
	}

	/**
	 * The files in {@code dir} that {@code filter} accepts, sorted by path; with {@code recurse}, those of
	 * its sub-folders too. An empty list when {@code dir} is no folder.
	 */
	public static List<File> listFiles(File dir, LicenseFileFilter filter, boolean recurse) {
		List<File> result = new ArrayList<>();
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return result;
		}
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				if (recurse) {
					result.addAll(listFiles(child, filter, true));
				}
			} else if (filter.accepts(child.toPath())) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * Writes text to a file (UTF-8), creating its parent folders.
	 *
	 * @param append whether to add the text as a new line at the end of the file
	 *               (otherwise the file is replaced)
	 * @throws UncheckedIOException when the file can't be written
	 */
	public static void write(Path file, String text, boolean append) {
		if (file == null) {
			throw new IllegalArgumentException("file is null");
		}
		String content = text == null ? "" : text;
		try {
			prepare(file, false);
			if (append) {
				String separator = System.lineSeparator();
				if (Files.isRegularFile(file) && Files.size(file) > 0 && !endsWithLineBreak(file)) {
					content = separator + content;
				}
				Files.write(file, (content + separator).getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND, StandardOpenOption.WRITE);
			} else {
				Files.write(file, content.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static boolean endsWithLineBreak(Path file) throws IOException {
		byte[] bytes = Files.readAllBytes(file);
		return bytes.length > 0 && (bytes[bytes.length - 1] == '\n' || bytes[bytes.length - 1] == '\r');
	}

	/** Reads a whole text file (UTF-8). */
	public static String readText(Path file) throws IOException {
		if (file == null) {
			throw new IOException("file is null");
		}
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/**
	 * Creates an empty file (and its parent folders) unless it exists.
	 *
	 * @return whether the file exists afterwards
	 */
	public static boolean createFile(File file) {
		if (file == null) {
			return false;
		}
		if (!prepare(file)) {
			return false;
		}
		try {
			file.createNewFile();
		} catch (IOException | SecurityException e) {
			return false;
		}
		return file.isFile();
	}

	/**
	 * Deletes a file or an empty folder, if present.
	 *
	 * @return whether it is gone afterwards
	 */
	public static boolean delete(Path path) {
		if (path == null) {
			return false;
		}
		try {
			Files.deleteIfExists(path);
		} catch (IOException | SecurityException e) {
			return false;
		}
		return !Files.exists(path);
	}

	/** A file name as a display name: without its extension, trimmed. */
	public static String normalizeName(String fileName) {
		if (fileName == null) {
			return "";
		}
		return baseName(fileName.trim()).trim();
	}

	/** Whether a file or folder exists at the path. */
	public static boolean exists(Path path) {
		return path != null && Files.exists(path);
	}

	/**
	 * A path without the extension of its last name ("/a/b.c/d.txt" gives "/a/b.c/d").
	 */
	public static String baseName(String path) {
		if (path == null) {
			return null;
		}
		int nameStart = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1;
		int dot = path.lastIndexOf('.');
		if (dot <= nameStart) {
			return path;
		}
		return path.substring(0, dot);
	}

	/**
	 * A sibling path: the file's name without its extension, followed by the suffix.
	 */
	public static Path derivePath(Path file, String suffix) {
		if (file == null) {
			return null;
		}
		Path name = file.getFileName();
		String derived = baseName(name == null ? "" : name.toString()) + (suffix == null ? "" : suffix);
		Path parent = file.getParent();
		return parent == null ? Paths.get(derived) : parent.resolve(derived);
	}

	private static Path initialRoot() {
		String configured = System.getProperty(ROOT_PROPERTY);
		if (configured != null && !configured.trim().isEmpty()) {
			return Paths.get(configured.trim()).toAbsolutePath().normalize();
		}
		return Paths.get(System.getProperty("user.home"), FOLDER_NAME).toAbsolutePath().normalize();
	}
}

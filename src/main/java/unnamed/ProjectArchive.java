package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A zip backup of a project: its files, stored relative to the project's folder, and an entry of
 * properties ({@value #PROPERTIES_ENTRY}) with the program version and the time of the backup.
 */
public class ProjectArchive {
	static final String PROPERTIES_ENTRY = "archive.properties";
	private static final String VERSION = "version";
	private static final String TIMESTAMP = "timestamp";

	private final Properties properties = new Properties();
	private final List<Path> files = new ArrayList<>();
	private Path baseDir;

	/** A new backup of the project file {@code projectFile}. */
	public static ProjectArchive fromFile(File projectFile) {
		ProjectArchive archive = new ProjectArchive();
		archive.baseDir = projectFile.getAbsoluteFile().getParentFile().toPath();
		return archive;
	}

	/** The backup stored in {@code file}; null when there is none. */
	public static ProjectArchive open(Path file) throws IOException {
		if (!Files.isRegularFile(file)) {
			return null;
		}
		ProjectArchive archive = new ProjectArchive();
		try (ZipFile zip = new ZipFile(file.toFile())) {
			ZipEntry entry = zip.getEntry(PROPERTIES_ENTRY);
			if (entry != null) {
				try (InputStream in = zip.getInputStream(entry)) {
					archive.properties.load(in);
				}
			}
		}
		return archive;
	}

	public void setBaseDir(Path baseDir) {
		this.baseDir = baseDir;
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public void addFile(Path file) {
		files.add(file);
	}

	public String getVersion() {
		return properties.getProperty(VERSION, "");
	}

	public String getTimestamp() {
		return properties.getProperty(TIMESTAMP, "");
	}

	/** Writes the backup to {@code file}, replacing an older one; false when a file of the project is missing. */
	public boolean writeTo(Path file) throws IOException {
		for (Path path : files) {
			if (!Files.isRegularFile(path)) {
				return false;
			}
		}
		properties.setProperty(VERSION, BuildInfo.getVersionText());
		properties.setProperty(TIMESTAMP, Instant.now().toString());
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
			zip.putNextEntry(new ZipEntry(PROPERTIES_ENTRY));
			properties.store(zip, null);
			for (Path path : files) {
				zip.putNextEntry(new ZipEntry(baseDir.relativize(path.toAbsolutePath()).toString().replace('\\', '/')));
				Files.copy(path, zip);
			}
		}
		return true;
	}
}

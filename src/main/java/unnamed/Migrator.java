package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** Moves the data of an older catalog into the current data folder. */
public class Migrator {
	private Catalog source;

	public Migrator(Catalog source) {
		this.source = source;
	}

	/** The catalog that is migrated. */
	public Catalog getSource() {
		return source;
	}

	/** Takes {@code folder} as the catalog to migrate; fails when it is no folder. */
	public ImportResult importFrom(File folder) {
		if (folder == null || !folder.isDirectory()) {
			return ImportResult.FAIL;
		}
		source = new Catalog(folder.toPath());
		return ImportResult.SUCCESS;
	}

	/** Copies the source catalog's files into {@code target}, keeping files that are already there. */
	public void migrateTo(Path target) {
		Path from = source.getDirectory();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = target.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(copy);
				} else if (!Files.exists(copy)) {
					Files.copy(file, copy, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * An element as a record file lists it, one a line: {@code type;name;id}, the type an {@link ElementType} name.
 */
public class ElementRecord {
	private final ElementType type;
	private final String name;
	private final long id;

	public ElementRecord(ElementType type, String name, long id) {
		this.type = type;
		this.name = name;
		this.id = id;
	}

	/**
	 * The records of the file's lines, blank lines aside: null for a line whose type is unknown or whose id is no
	 * number. A file that can't be read gives none (logged).
	 */
	public static List<ElementRecord> readAll(Path file) {
		List<ElementRecord> records = new ArrayList<>();
		List<String> lines;
		try {
			lines = Files.readAllLines(file);
		} catch (IOException e) {
			Log.logger.error(file + ": " + e);
			return records;
		}
		for (String line : lines) {
			if (line.isBlank()) {
				continue;
			}
			String[] fields = line.split(";", -1);
			try {
				records.add(new ElementRecord(ElementType.valueOf(fields[0].trim()), fields[1].trim(),
						Long.parseLong(fields[2].trim())));
			} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
				records.add(null);
			}
		}
		return records;
	}

	/** Writes the records into {@code file}, one a line. */
	public static void writeAll(Path file, List<ElementRecord> records) throws IOException {
		List<String> lines = new ArrayList<>();
		for (ElementRecord record : records) {
			lines.add(record.type + ";" + record.name + ";" + record.id);
		}
		Files.write(file, lines);
	}

	public ElementType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}
}

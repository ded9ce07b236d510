package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a flow flag (an obfuscator guard): the setter replaces it. An instance is a comma-separated file as read:
 * its header line and its rows of fields.
 */
public class CsvFile {
	private final List<String> header;
	private final String[][] rows;

	private CsvFile(List<String> header, String[][] rows) {
		this.header = header;
		this.rows = rows;
	}

	/**
	 * Reads the file at {@code path} (UTF-8): its first line is the header, each other non-empty line a row. Fields
	 * are separated by commas; a field in double quotes may hold commas, and two double quotes in it stand for one.
	 */
	public static CsvFile read(Path path) throws IOException {
		List<String[]> lines = new ArrayList<>();
		for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				lines.add(splitLine(line));
			}
		}
		List<String> header = lines.isEmpty() ? new ArrayList<>() : Arrays.asList(lines.remove(0));
		return new CsvFile(header, lines.toArray(new String[0][]));
	}

	private static String[] splitLine(String line) {
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				field.append(c);
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields.toArray(new String[0]);
	}

	public List<String> getHeader() {
		return header;
	}

	public String[][] getRows() {
		return rows;
	}

	// Unset while the flow is normal.
	private static String flag = null;

	// Set while the flow is normal.
	private static String text = "";

	public static String getText() {
		return text;
	}

	public static void flag(String value) {
		flag = value;
	}
}

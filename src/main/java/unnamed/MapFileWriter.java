package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the key/value maps of the key-file scan as a table: one line of key names (written when the
 * file is created), then one line of values per scanned file, the fields separated by
 * {@link #SEPARATOR}.
 */
public class MapFileWriter {

	/** Separator between the fields of a line. */
	public static final char SEPARATOR = ';';

	private MapFileWriter() {
	}

	/**
	 * Appends the names of the entries, in their order, as the header line of {@code file}.
	 */
	public static void write(Map<String, String> entries, File file) throws IOException {
		try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)))) {
			out.println(line(entries.keySet()));
		}
	}

	/**
	 * Appends one line of values for each file of the last scan ({@link FileScanner#getFileEntries()}),
	 * in the order of the file paths.
	 */
	public static void write(File file) {
		HashMap<File, HashMap<String, String>> entries = FileScanner.getFileEntries();
		if (entries == null) {
			Log.logger.error("No scanned entries to write to " + file.getPath());
			return;
		}
		List<File> files = new ArrayList<File>(entries.keySet());
		files.sort(Comparator.comparing(File::getPath));
		try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)))) {
			for (File scanned : files) {
				out.println(line(entries.get(scanned).values()));
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return;
		}
		Log.logger.info(files.size() + " lines written to " + file.getPath());
	}

	private static String line(Collection<String> fields) {
		StringBuilder line = new StringBuilder();
		boolean first = true;
		for (String field : fields) {
			if (!first) {
				line.append(SEPARATOR);
			}
			line.append(quote(field));
			first = false;
		}
		return line.toString();
	}

	/** The field as it is, or in double quotes (inner quotes doubled) when it holds a separator, quote or line break. */
	private static String quote(String field) {
		if (field == null) {
			return "";
		}
		if (field.indexOf(SEPARATOR) < 0 && field.indexOf('"') < 0 && field.indexOf('\n') < 0 && field.indexOf('\r') < 0) {
			return field;
		}
		return '"' + field.replace("\"", "\"\"") + '"';
	}
}

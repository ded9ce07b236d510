/*
 * Tests ReportWriter2's folder report by calling its readDirectory and writeRecords methods
 * through reflection. The folder is read into one string, and writeRecords writes that string to a
 * semicolon-separated file with a header line and one record per file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// main stops at its first line: the system property it reads has a hidden (empty) key, which
// System.getProperty refuses. So the tests run the steps that main goes on with.
class ReportWriter2Test {
	@TempDir
	Path dir;

	/**
	 * Invokes the static method with a null receiver. The string it returns is handed unchanged to
	 * writeRecords.
	 */
	private static String readDirectory(Path folder) throws Exception {
		Method method = ReportWriter2.class.getDeclaredMethod("readDirectory", File.class);
		method.setAccessible(true);
		return (String) method.invoke(null, folder.toFile());
	}

	private static void writeRecords(Path target, String data) throws Exception {
		Method method = ReportWriter2.class.getDeclaredMethod("writeRecords", File.class, String.class);
		method.setAccessible(true);
		method.invoke(null, target.toFile(), data);
	}

	@Test
	void reportOfAFolderHasAHeaderAndARecordPerFile() throws Exception {
		Path source = Files.createDirectory(dir.resolve("source"));
		Files.writeString(source.resolve("a.txt"), "alpha");
		Files.writeString(source.resolve("b;c.csv"), "beta!");
		// The subfolder must add no record of its own.
		Files.createDirectory(source.resolve("sub"));
		Path report = dir.resolve("report.csv");

		writeRecords(report, readDirectory(source));

		List<String> lines = Files.readAllLines(report);
		// One header line plus the two files; the subfolder gave no line.
		assertEquals(3, lines.size());
		// A limit of -1 keeps trailing empty fields, so the header counts as eight fields even if
		// its last ones are blank.
		assertEquals(8, lines.get(0).split(";", -1).length);
		// The records are sorted because the listing order of files is not fixed. The b;c.csv
		// record starts with a double quote, which sorts before the letter a, so the a.txt record
		// lands at index 1.
		List<String> records = lines.subList(1, 3).stream().sorted().toList();
		String[] first = records.get(1).split(";");
		assertEquals(List.of("a.txt", source.toString(), "txt", "5"), List.of(first).subList(0, 4));
		// Field 7 holds the hex SHA-256 of the file content. For ASCII text like alpha, getBytes
		// gives the same bytes that writeString wrote.
		String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest("alpha".getBytes()));
		assertEquals(digest, first[7]);
		// A name containing the separator is wrapped in double quotes. Its size 5 is the byte
		// count of beta!.
		assertTrue(records.get(0).startsWith("\"b;c.csv\";" + source + ";csv;5;"));
	}
}

/*
 * Runs the steps of the window's Run button without the window: FileScanner.scan lists the folders
 * directly inside the input, FolderValidator checks each into an array of ValidationError slots,
 * and ReportWriter appends a line per folder to the report. After two runs the header appears only
 * once. Each slot sits at an error's getIndex and stays null when that check passed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The validation report that the window's Run button writes (the window itself can't be built here: its file
 * filter's extension is a hidden, empty string).
 */
class FileComparerFrameTest {
	@TempDir
	Path dir;

	/** What Run does: every folder found in the input is checked, then the report gets one line each. */
	private static void run(File input, File report) {
		// Keyed by folder; HashMap order is unspecified, so the rows are sorted before being
		// checked.
		HashMap<File, ValidationError[]> results = new HashMap<>();
		for (File folder : FileScanner.scan(input)) results.put(folder, new FolderValidator(folder).check());
		new ReportWriter(report).writeEntries(results);
	}

	@Test
	void theReportGetsItsHeaderOnceAndALinePerFolderEachRun() throws Exception {
		Path input = Files.createDirectories(dir.resolve("input"));
		Files.createDirectories(input.resolve("b"));
		Files.createDirectories(input.resolve("a").resolve("inner"));
		Files.writeString(input.resolve("notes.txt"), "not a folder");
		File report = dir.resolve("report.txt").toFile();

		// Only direct subfolders, sorted by name: the file notes.txt and the nested inner are left
		// out.
		assertEquals(List.of(input.resolve("a").toFile(), input.resolve("b").toFile()), FileScanner.scan(input.toFile()));
		run(input.toFile(), report);
		run(input.toFile(), report);

		List<String> lines = Files.readAllLines(report.toPath());
		// One header plus two rows on each of two runs: 1 + 2 × 2 = 5.
		assertEquals(5, lines.size());
		StringBuilder header = new StringBuilder();
		for (ValidationError error : ValidationError.values()) header.append(error);
		assertEquals(header.toString(), lines.get(0));
		List<String> rows = new ArrayList<>(lines.subList(1, 5));
		rows.sort(null);
		// After sorting, rows starting with a take indexes 0 and 1 and those with b 2 and 3; each
		// row is the folder name followed by its absolute path.
		assertEquals("a" + input.resolve("a").toAbsolutePath(), rows.get(0));
		assertEquals("b" + input.resolve("b").toAbsolutePath(), rows.get(2));
	}

	@Test
	void aFolderWithoutInfoFileOrImageFolderIsFlaggedForBoth() throws Exception {
		Path folder = Files.createDirectories(dir.resolve("station"));
		Files.writeString(folder.resolve("other.txt"), "x");

		ValidationError[] expected = new ValidationError[ValidationError.values().length];
		// Only the two missing checks are set; every other slot stays null.
		expected[ValidationError.LocFileNotFound.getIndex()] = ValidationError.LocFileNotFound;
		expected[ValidationError.IMGFolderNotFound.getIndex()] = ValidationError.IMGFolderNotFound;
		assertArrayEquals(expected, new FolderValidator(folder.toFile()).check());
		// Scanning a regular file finds no folders.
		assertTrue(FileScanner.scan(folder.resolve("other.txt").toFile()).isEmpty());
	}

	@Test
	void anEmptyInfoFileIsReportedNotRead() throws Exception {
		Path folder = Files.createDirectories(dir.resolve("station"));
		// An empty file named like its folder.
		Files.createFile(folder.resolve("station"));

		ValidationError[] expected = new ValidationError[ValidationError.values().length];
		// The check reports the empty file in the slot of LocFileNotFound.
		expected[ValidationError.LocFileNotFound.getIndex()] = ValidationError.LocFileEmpty;
		expected[ValidationError.IMGFolderNotFound.getIndex()] = ValidationError.IMGFolderNotFound;
		assertArrayEquals(expected, new FolderValidator(folder.toFile()).check());
	}
}

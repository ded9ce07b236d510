/*
 * Covers the page-database analyzer's console report and DatabaseLoader's refusal of broken
 * databases, using databases written by PageDatabaseFixture into a temporary folder. run captures
 * standard error while main works on a folder, and the tests look for the expected figures among
 * its lines.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalyzerTest {
	/** The analyzer logs at the root, at every level: AWT's own debug records of other tests' windows stay out. */
	private static final java.util.logging.Logger AWT = java.util.logging.Logger.getLogger("sun.awt");

	@TempDir
	Path temp;

	/** Runs the analyzer's main on a folder and returns its console lines. */
	static List<String> run(Path folder) {
		// Standard error and input are swapped and restored in finally, so later tests keep the
		// real console.
		PrintStream err = System.err;
		InputStream in = System.in;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		AWT.setLevel(java.util.logging.Level.INFO);
		try {
			System.setErr(new PrintStream(console, true, StandardCharsets.UTF_8));
			// A single newline is given as input, so a read of a line gets an empty one instead of
			// waiting on the console.
			System.setIn(new ByteArrayInputStream("\n".getBytes(StandardCharsets.UTF_8)));
			Analyzer.main(folder.toString());
		} finally {
			System.setErr(err);
			System.setIn(in);
		}
		// Splits on any line ending, so the checks hold for Windows and Unix output alike.
		return Arrays.asList(console.toString(StandardCharsets.UTF_8).split("\r?\n|\r"));
	}

	@Test
	void reportsLevelsOutsideTheLimitAndTheAnomalousPages() throws Exception {
		// limit 1; a key's level is its page's depth: the root's 2 keys are of level 0, page 73's 3 of level 2
		Path db = PageDatabaseFixture.write(temp.resolve("analyzedStore"), 1,
				new long[] { 1, 1, 2 }, new long[] { 9, 0 }, new long[] { 73, 2, 2, 3 });
		List<String> lines = run(db);
		assertTrue(lines.contains("1"), "three levels found, not the header's 1: " + lines);
		assertTrue(lines.contains("2"), "two keys of level 0");
		assertTrue(lines.contains("23"), "two anomalous pages of 3");
		// Either order is accepted, since the test does not fix the order in which the two pages
		// are reported.
		assertTrue(lines.contains("12733") || lines.contains("73312"), "page 1 with 2 anomalous keys, page 73 with 3");
	}

	@Test
	void aFolderWithoutAReadableDatabaseLoadsNothing() throws Exception {
		Path db = PageDatabaseFixture.write(temp.resolve("broken"), 3, new long[] { 1, 1, 2 });
		// Cuts points.bin to its first 20 bytes so the index ends early.
		Files.write(db.resolve("points.bin"), Arrays.copyOf(Files.readAllBytes(db.resolve("points.bin")), 20));
		assertNull(new DatabaseLoader<>(Database.class, db).load(), "index cut short");
		assertNull(new DatabaseLoader<>(Database.class, temp.resolve("none")).load(), "no header");
		// Page 9 is written twice.
		Path twice = PageDatabaseFixture.write(temp.resolve("twice"), 3, new long[] { 9, 1 }, new long[] { 9, 2 });
		assertNull(new DatabaseLoader<>(Database.class, twice).load(), "page stored twice");
		Path badId = PageDatabaseFixture.write(temp.resolve("badId"), 3, new long[] { 2, 1 });
		assertNull(new DatabaseLoader<>(Database.class, badId).load(), "2 is no octree path");
	}
}

/*
 * Runs the CSV record import on files written to a temporary folder and checks what lands in a
 * shared Catalog and Progress. Valid eight-column rows become records, and a second column files a
 * record in a named subgroup. Odd rows and the count go to the progress report. Files with no data
 * row, or with another header, import nothing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Record;

/** The CSV record import. Its header names are hidden strings, so a header of empty names is the one it accepts. */
class ImportTaskTest {
	@TempDir
	Path dir;

	private final Catalog catalog = new Catalog(null);
	private final Progress progress = new Progress();

	/**
	 * JUnit makes a new instance for each test, so a HeadlessApp is created before every test; the
	 * object itself is not kept.
	 */
	ImportTaskTest() {
		new HeadlessApp();
	}

	/**
	 * Rewrites the same records.csv on each call and runs a new task on the shared catalog and
	 * progress, returning the task's result.
	 */
	private boolean importLines(String... lines) throws IOException {
		Path file = dir.resolve("records.csv");
		Files.write(file, List.of(lines));
		ImportTask task = new ImportTask(catalog, progress);
		task.setPath(file);
		return task.execute();
	}

	private List<Record> allRecords() {
		List<Record> records = new ArrayList<>(catalog.getRoot().getRecords());
		// The root's records plus those of every descendant, each descendant taken as a
		// DataObject.
		catalog.getRoot().forEachDescendant(node -> records.addAll(((DataObject) node).getRecords()));
		return records;
	}

	@Test
	void rowsOfEightColumnsBecomeRecordsAndOtherRowsGoToTheReport() throws IOException {
		assertTrue(importLines(",,,,,,,", "S-1,,10.5,20,3,0.1,http://gps,first", "S-2,,11,\"2,5\",4,0.2,,second",
				"bad,row,1"));

		List<Record> records = catalog.getRoot().getRecords();
		assertEquals(2, records.size());
		assertEquals("1", records.get(0).getOrigin());
		assertEquals(10.5, records.get(0).getPosition().x);
		assertEquals(0.0, records.get(1).getPosition().y, "a number with a comma reads as 0");
		assertTrue(progress.getEntries().contains("2"), "the count is reported");
		assertTrue(progress.getEntries().stream().anyMatch(entry -> entry.contains("badrow1")), "the odd row is reported");
	}

	@Test
	void theSecondColumnFilesARecordInASubgroup() throws IOException {
		assertTrue(importLines(",,,,,,,", "S-1,A,1,2,3,0,,x"));

		assertEquals(0, catalog.getRoot().getRecords().size());
		List<String> groups = new ArrayList<>();
		catalog.getRoot().forEachDescendant(node -> groups.add(node.getName()));
		assertEquals(List.of("A"), groups);
		assertEquals(1, allRecords().size());
	}

	@Test
	void aTaskWithoutAProjectImportsAValidRow() throws IOException {
		Path file = dir.resolve("records.csv");
		Files.write(file, List.of(",,,,,,,", "S-1,,1,2,3,0,,x"));
		ImportTask task = new ImportTask();
		task.setPath(file);
		assertTrue(task.execute());
	}

	@Test
	void aFileWithoutRowsOrWithAnotherHeaderImportsNothing() throws IOException {
		// A header alone gives no records and execute returns false; so does a header of three
		// names.
		assertFalse(importLines(",,,,,,,"));
		assertFalse(importLines(",,", "a,b,c"));
		assertEquals(0, allRecords().size());
	}
}

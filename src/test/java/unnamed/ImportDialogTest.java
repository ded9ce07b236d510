/*
 * Drives the import dialog against a temporary data folder. Setup points DataDirectories.root at
 * it and makes its import and imported folders; teardown puts back the previous root and
 * unregisters the focus hub. One test lays out new, changed and deleted files, checks the counts
 * the model reports, checks two files and confirms. The other checks the name filter both ways and
 * that a missing import folder leaves the settings unloaded.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The import dialog over the data folder's import folder and its imported copies. */
class ImportDialogTest {
	@TempDir
	Path dir;
	private Path previousRoot;
	private Path source;
	private Path target;

	@BeforeEach
	void makeFolders() throws IOException {
		previousRoot = DataDirectories.root;
		DataDirectories.root = dir;
		AppContext3.getInstance().registerFocusHub(new FocusHub(null));
		// Cleared so each test can see whether opening the dialog loaded the settings.
		Guard.settings.loaded = false;
		source = Files.createDirectories(dir.resolve("import"));
		target = Files.createDirectories(dir.resolve("imported"));
	}

	@AfterEach
	void restore() {
		DataDirectories.root = previousRoot;
		AppContext3.getInstance().registerFocusHub(null);
	}

	/**
	 * Searches the file-name column row by row and returns -1 when no row has the name.
	 */
	private static int rowOf(TableModel rows, String name) {
		for (int row = 0; row < rows.getRowCount(); row++) {
			if (name.equals(rows.getValueAt(row, ImportColumn.fileNameColumn.getIndex())))
				return row;
		}
		return -1;
	}

	@Test
	void listsNewChangedAndDeletedFilesAndImportsTheCheckedOnes() throws IOException {
		Files.writeString(source.resolve("a.txt"), "a");
		Files.writeString(source.resolve("b.txt"), "b2");
		Files.writeString(target.resolve("b.txt"), "b1");
		// The imported copy is made one minute (60 000 ms) older than the source, so b.txt counts
		// as changed; a.txt exists only in the source and c.txt only in the target.
		target.resolve("b.txt").toFile().setLastModified(source.resolve("b.txt").toFile().lastModified() - 60_000);
		Files.writeString(target.resolve("c.txt"), "c");
		App2 app = new App2();

		ImportDialog dialog = new ImportDialog(app);
		Guard model = dialog.getModel();
		assertTrue(Guard.settings.loaded);
		assertEquals(source, Guard.settings.path);
		// One file in each of the first three states and none in the fourth.
		assertArrayEquals(new int[] { 1, 1, 1, 0 }, model.countStates(Guard.settings.loaded));

		TableModel rows = model.table.getModel();
		rows.setValueAt(Boolean.TRUE, rowOf(rows, "a.txt"), ImportColumn.selectionColumn.getIndex());
		rows.setValueAt(Boolean.TRUE, rowOf(rows, "c.txt"), ImportColumn.selectionColumn.getIndex());
		dialog.confirm();

		assertEquals("a", Files.readString(target.resolve("a.txt")));
		assertFalse(Files.exists(target.resolve("c.txt")));
		assertEquals("b1", Files.readString(target.resolve("b.txt")), "an unchecked file stays as it was");
		// Only the unchecked changed file is left.
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, model.countStates(true));
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void theFilterShowsTheMatchingOrTheOtherNamesAndAMissingFolderIsNotRead() throws IOException {
		Files.writeString(source.resolve("scan1.txt"), "1");
		Files.writeString(source.resolve("note.txt"), "2");
		Guard model = new Guard();
		Guard.settings.path = source;

		// With true the table keeps the names that match "scan"; with false it keeps the other
		// names.
		model.applyFilter(target.toString(), "scan", true);
		assertEquals(1, model.table.getRowCount());
		model.applyFilter(target.toString(), "scan", false);
		assertEquals("note.txt", model.table.getValueAt(0, ImportColumn.fileNameColumn.getIndex()));
		model.setFiltered(false);
		assertEquals(2, model.table.getRowCount());

		// With the import folder gone, opening the dialog must not load the settings.
		Files.delete(source.resolve("scan1.txt"));
		Files.delete(source.resolve("note.txt"));
		Files.delete(source);
		new ImportDialog(new App2()).dispose();
		assertFalse(Guard.settings.loaded);
	}
}

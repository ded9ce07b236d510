/*
 * Tests the tag import without its window: a controller reads a folder of semicolon-separated
 * lines (type;name;id) into a session and a catalog, and a tree table over the catalog's tag model
 * shows what was kept. The first test follows one import from the files to the grid rows, the
 * group folders, the progress reports and the saved record file. The others check that the record
 * reader gives null for a bad line and nothing for a missing file, and that a type with no ids
 * makes no group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tag tool window can't be built here: its icon name and layout places are hidden (see the README). The tests
 * start behind it, with the controller, session and grid that it makes.
 */
class MainFrameTest {
	@TempDir
	Path dir;

	@Test
	void importingAFolderFillsTheGridGroupsTheIdsAndSavesTheRecords() throws Exception {
		Catalog catalog = new Catalog(dir.resolve("catalog"));
		ImportController controller = new ImportController(App2.getInstance(), catalog);
		TagModel model = catalog.getConfig().getTagModel();
		String[] tags = { "name", "type", "id" };
		// The table is made before the import and its row count is read after it, so its rows come
		// in through the archive it is built over, with one column for each of the three tags.
		ElementTreeTable table = new ElementTreeTable(model, new EntryTreeModel(model.getArchive(), tags),
				Settings3.settings, false, -1, ConfigParser.getLabels(tags), ConfigParser.getWidths(tags),
				new ArrayList<>(), new PropertyMap());
		Path folder = Files.createDirectory(dir.resolve("tags"));
		Files.writeString(folder.resolve("a.txt"), "VERTEX;v1;1\nEDGE;e1;2\n");
		// Five lines in two files: the second VERTEX repeats id 1 and NONE is a type the import
		// does not keep, so three elements are expected.
		Files.writeString(folder.resolve("b.txt"), "FACE;f1;3\nVERTEX;again;1\nNONE;x;4\n");
		Category kind = Category.TagElements;
		ImportSession session = catalog.getConfig().createSession(kind.getId(), kind.getLabel(), 0L,
				FeatureFlags.describe(kind));
		List<Float> progress = new ArrayList<>();

		assertNull(controller.getResult());
		controller.importDirectory(folder.toFile(), session, true, progress::add);
		// An empty task is run and waited for on the event thread, so updates the import queued
		// there are done before the checks.
		SwingUtilities.invokeAndWait(() -> { });

		// One report per file: after a.txt half of the two files are done, after b.txt all of
		// them.
		assertEquals(List.of(0.5f, 1f), progress);
		assertEquals(3, table.getRowCount(), "the element of a known id and the unknown type are left out");
		assertEquals(List.of("v1", "e1", "f1"), controller.getElements());
		List<String> groups = new ArrayList<>();
		session.getFolder().forEachChild(g -> groups.add(((DataObject) g).getName() + ((DataObject) g).getProperty("ids")));
		// One group per kept type, in the order the types were first read, each holding the ids of
		// its elements.
		assertEquals(List.of("VERTEX[1]", "EDGE[2]", "FACE[3]"), groups);
		assertEquals(List.of("VERTEX;v1;1", "EDGE;e1;2", "FACE;f1;3"),
				Files.readAllLines(dir.resolve("catalog").resolve("tags.records")));
		assertNotNull(controller.getResult());
	}

	@Test
	void aRecordFileGivesNullForAnUnreadableLineAndNothingWhenItCantBeRead() throws Exception {
		Path file = dir.resolve("r.txt");
		Files.writeString(file, "EDGE;e;7\n\nFACE;f;seven\nEDGE;short\n");
		List<ElementRecord> records = ElementRecord.readAll(file);
		assertEquals(3, records.size());
		assertEquals(7L, records.get(0).getId());
		assertNull(records.get(1));
		assertNull(records.get(2));
		assertTrue(ElementRecord.readAll(dir.resolve("missing.txt")).isEmpty());
	}

	@Test
	void typesWithoutIdsMakeNoGroup() {
		ImportController controller = new ImportController(App2.getInstance(), new Catalog(dir));
		ImportSession session = new DataObject("top").getSession();
		controller.applyGroup(ElementType.FACE, session, null);
		controller.applyGroup(ElementType.EDGE, session, List.of());
		int[] children = new int[1];
		session.getFolder().forEachChild(g -> children[0]++);
		assertEquals(0, children[0]);
	}
}

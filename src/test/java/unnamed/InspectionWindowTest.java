package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The inspection window ({@link Settings5Launcher}) stops at its icon, whose name is hidden, and behind it at its
 * hidden layout places and column tags (see the README). These tests drive what it runs on, joined as the window joins
 * them: the chains of the catalog's bones in their tables, the detail panel in the host's view, the apply task on the
 * host and the export.
 */
class InspectionWindowTest {
	@TempDir
	Path dir;

	private static Bone bone(String name, String type, String side) {
		return new Bone(name, type, 4.0, Map.of("side", side, "modes", 1, "ready", true));
	}

	private static EntryTable table(BoneChain chain, boolean filterEnabled) {
		String[] headers = { "side:80", "length" };
		EntryTable table = new EntryTable(chain, new EntryTreeModel(chain.getItem(), headers),
				ValidationUtils.activeConfig, filterEnabled, 0, ConfigParser.getLabels(headers),
				ConfigParser.getWidths(headers), null, null);
		chain.setTable(table);
		return table;
	}

	/** A chain bound to the catalog's store shows, a row each, the bones that meet its selector, once stored. */
	@Test
	void chainsShowTheStoredBonesThatMeetTheirSelector() throws Exception {
		Catalog catalog = new Catalog(dir);
		Cursor2 cursor = catalog.getCursor();
		BoneChain knees = new BoneChain(AppConfig.getInstance(), null, bone -> "knee".equals(bone.getKind()));
		TreeRegistry.getInstance().register(knees);
		knees.bind(cursor);
		SwingUtilities.invokeAndWait(() -> {
			EntryTable table = table(knees, true);
			assertEquals(0, table.getRowCount());
			ValidationState state = ValidationState.DacElements;
			Attachment entry = cursor.open(state.getGroup(), state.getKey(), 0L, FeatureFlags.defaultsFor(state));
			entry.getBag().addAll(List.of(bone("left knee", "knee", "left"), bone("hip", "hip", "left"),
					bone("right knee", "knee", "right")));
			assertEquals(0, table.getRowCount());
			entry.release();
			assertEquals(2, table.getRowCount());
			assertEquals("right", table.getValueAt(1, 0));
			assertEquals(80, table.getColumnModel().getColumn(0).getPreferredWidth());
			assertSame(catalog, knees.getBones().get(0).getCatalog());
			// the catalogs of one folder share their store
			assertEquals(3, new Catalog(dir).getCursor().getBones().size());
		});
	}

	/** A table follows its search bar's criteria only while its filter is enabled. */
	@Test
	void onlyAnEnabledFilterNarrowsTheTable() throws Exception {
		Cursor2 cursor = new Catalog(dir).getCursor();
		Attachment entry = cursor.open("group", "key", 0L, new PropertyMap());
		entry.getBag().addAll(List.of(bone("left knee", "knee", "left"), bone("right knee", "knee", "right")));
		entry.release();
		SwingUtilities.invokeAndWait(() -> {
			for (boolean enabled : new boolean[] { true, false }) {
				BoneChain chain = new BoneChain(AppConfig.getInstance(), null, null);
				chain.bind(cursor);
				EntryTable table = table(chain, enabled);
				new SearchFilterPanel(null, new String[0]).setTable(table);
				table.stateChanged(new StateEvent(SearchFilterPanelTest.criteria("side", "right")));
				assertEquals(enabled ? 1 : 2, table.getRowCount());
			}
		});
	}

	private static long iconCount(Container container) {
		return LicenceDialogsTest.find(container, JLabel.class).stream().filter(label -> label.getIcon() != null).count();
	}

	/**
	 * The detail panel shows the bone's rows in the host's step mode: a mode the bone can't move in loses its
	 * compliance icon. It rebuilds on the model's changes of names and on a refresh of the host's view, not on others.
	 */
	@Test
	void detailPanelShowsTheBoneInTheHostsModeAndFollowsTheModel() throws Exception {
		Application host = new Application(null, AppConfig.getInstance(), true);
		SwingUtilities.invokeAndWait(() -> {
			DetailPanel panel = new DetailPanel(null, null, host);
			Bone elbow = new Bone("elbow", "", 4.0, Map.of("modes", 1));
			panel.setItem(elbow);
			assertTrue(LicenceDialogsTest.find(panel, JLabel.class).stream().anyMatch(label -> " elbow".equals(label.getText())));
			long compliant = iconCount(panel);

			host.setStepMode(2);
			EventBus.post(new ChangeEvent2(ChangeKind.NAME_MODIFIED, null));
			assertEquals(compliant - 1, iconCount(panel));

			host.setStepMode(1);
			EventBus.post(new ChangeEvent2(ChangeKind.GROUP_ADDED, null));
			panel.onModelEvent(new ModelEvent(ChangeKind.STRUCTURE_MODIFIED, true));
			assertEquals(compliant - 1, iconCount(panel));
			host.refreshView();
			assertEquals(compliant, iconCount(panel));
		});
	}

	/** The apply task steps each bone on the host in turn, logs it, and ends with its progress full. */
	@Test
	void applyTaskRunsTheBonesOnTheHost() throws Exception {
		Application host = new Application();
		TaskFactory.register(host);
		ItemStore2 log = new ItemStore2();
		Bone left = bone("left knee", "knee", "left");
		Bone right = bone("right knee", "knee", "right");
		BackgroundTask task = TaskFactory.create(List.of(left, right), List.of(new PropertyMap(), new PropertyMap()),
				"session", new PropertyMap(), log);
		LinkedBlockingQueue<PropertyMap> states = new LinkedBlockingQueue<>();
		task.addListener(event -> states.add(event.getState()));
		task.start();
		PropertyMap first = states.poll(10, TimeUnit.SECONDS);
		PropertyMap last = states.poll(10, TimeUnit.SECONDS);
		assertEquals(BackgroundTask.RUNNING, first.get(BackgroundTask.STATUS));
		assertEquals(0.5, first.get(BackgroundTask.PROGRESS));
		assertEquals(BackgroundTask.DONE, last.get(BackgroundTask.STATUS));
		assertEquals(1.0, last.get(BackgroundTask.PROGRESS));
		assertSame(task, last.get(BackgroundTask.TASK));
		assertEquals(2, host.runs[4]);
		assertSame(right, host.getSelected());
		assertEquals(2, log.getResult().size());
		assertTrue(log.getResult().get(0).startsWith("left knee"));
	}

	/** A cancelled task steps no bone; with no host registered, no task is made. */
	@Test
	void aCancelledTaskStopsAndNoHostMakesNoTask() throws Exception {
		Application host = new Application();
		TaskFactory.register(host);
		BackgroundTask task = TaskFactory.create(List.of(bone("hip", "hip", "left")), List.of(new PropertyMap()), "",
				new PropertyMap(), new ItemStore2());
		LinkedBlockingQueue<PropertyMap> states = new LinkedBlockingQueue<>();
		task.addListener(event -> states.add(event.getState()));
		task.cancel();
		task.start();
		assertEquals(BackgroundTask.CANCELLED, states.poll(10, TimeUnit.SECONDS).get(BackgroundTask.STATUS));
		assertEquals(0, host.runs[4]);

		TaskFactory.register(null);
		assertNull(TaskFactory.create(List.of(), List.of(), "", new PropertyMap(), new ItemStore2()));
	}

	/** The export writes a sheet a file: a header row of the columns, a row a bone; an unwritable file fails. */
	@Test
	void exportWritesTheBonesToASpreadsheet() throws Exception {
		List<Bone> bones = List.of(bone("left knee", "knee", "left"), bone("hip", "hip", "right"));
		Path all = dir.resolve("all 2026.xlsx");
		assertNull(ExportService.export(bones, dir.resolve("all.xlsx").toString(), all.toString()));
		try (InputStream in = Files.newInputStream(all); XSSFWorkbook book = new XSSFWorkbook(in)) {
			Sheet sheet = book.getSheet("all.xlsx");
			assertEquals(List.of("name", "type", "modes", "ready", "side"), cells(sheet.getRow(0)));
			assertEquals(List.of("hip", "hip", "1", "true", "right"), cells(sheet.getRow(2)));
		}
		Path knees = dir.resolve("knees.xlsx");
		assertTrue(ExportService.exportSection(bones.subList(0, 1), new String[] { "side" }, knees.toString(), "bones"));
		try (InputStream in = Files.newInputStream(knees); XSSFWorkbook book = new XSSFWorkbook(in)) {
			assertEquals(List.of("left"), cells(book.getSheet("bones").getRow(1)));
		}
		assertFalse(ExportService.exportSection(bones, new String[] { "side" }, dir.resolve("none/x.xlsx").toString(), "b"));
		assertTrue(ExportService.export(bones, "all.xlsx", dir.resolve("none/x.xlsx").toString()).startsWith(dir.toString()));
		assertFalse(DataDirectory.isValidName(""));
		assertTrue(DataDirectory.isValidName(all.toString()));
	}

	private static List<String> cells(Row row) {
		List<String> cells = new ArrayList<>();
		row.forEach(cell -> cells.add(cell.getStringCellValue()));
		return cells;
	}
}

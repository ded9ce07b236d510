/*
 * One frame, opened once in open(), serves all four tests, and they run in their Order values, so
 * each starts from the state the one before left: the second leaves b selected, and the fourth
 * disposes the window. open() blanks entries of static string tables, writes a survey file with
 * two entries, launches the browser and looks up its map and item table. close() restores the
 * resource base path and clears the config, one setting, the archive records and App's static
 * instance, so that later tests do not inherit this run's static state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The item browser as {@link MainFrame3Launcher} opens it on a survey file. Its window's and its map toolbar's
 * BorderLayout constraints are hidden (""), which BorderLayout refuses, and so is its icon's name: the tests
 * start behind those points, taking the constraints as none (the centre) and the icon from the class path's root.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrame3Test {
	@TempDir
	static Path dir;
	static MainFrame3 frame;
	static DefaultMapPanel map;
	static ItemTreeTable table;
	static String basePath;

	/**
	 * Returns the array the static field holds, not a copy, so writing into it changes the class's
	 * own table; open() and the placement editor test rely on that.
	 */
	static String[] table(Class<?> owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return (String[]) field.get(null);
	}

	@BeforeAll
	static void open() throws Exception {
		// Must run before MainFrame3Launcher.main, since the entries are set for the window that
		// it builds.
		for (int i : new int[] {1, 13, 16, 24}) {
			table(MainFrame3.class, "texts")[i] = null;
		}
		table(ViewToolbar.class, "strings")[32] = null;
		// Kept so that close() can put the old base path back.
		basePath = ResourceLocator.getBasePath();
		ResourceLocator.setBasePath("/");
		// Two records, a and b, each with an empty middle field and sixteen numbers; the table is
		// expected to list them as rows a and b.
		Path survey = Files.writeString(dir.resolve("site.datal"),
				"site/a;;1 0 0 2 0 1 0 3 0 0 1 0 0 0 0 1\nsite/b;;1 0 0 5 0 1 0 1 0 0 1 0 0 0 0 1\n");
		MainFrame3Launcher.main(new String[] {survey.toString()});
		// Queued after the launcher's work, so the frame it built can be read here on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> {
			frame = MainFrame3.getInstance();
			map = EditorWindowsTest.all(frame.getContentPane(), DefaultMapPanel.class).get(0);
			table = EditorWindowsTest.all(frame.getContentPane(), ItemTreeTable.class).get(0);
		});
	}

	@AfterAll
	static void close() throws ReflectiveOperationException {
		ResourceLocator.setBasePath(basePath);
		App3.getInstance().setConfig(null);
		AppConfig.settings.remove("browser.headers");
		Session.getInstance().getArchive().getRecords().clear();
		java.lang.reflect.Field running = App.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
	}

	/**
	 * Finds a row by its name in column 0 rather than by position, and fails naming the row when
	 * none matches.
	 */
	private static int row(String name) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (name.equals(table.getValueAt(row, 0))) {
				return row;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * With nothing selected this asks the map for the layer of a null catalog; the third test
	 * checks that layer is empty.
	 */
	private static MapLayer layer() {
		return map.getLayers().getLayer(frame.getSelected() == null ? null : frame.getSelected().getCatalog());
	}

	@Test
	@Order(1)
	void mapsTheItemSelectedInTheTableAndItsToolbarMovesTheMap() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(frame.isVisible());
			assertEquals(2, table.getRowCount());
			table.getSelectionModel().setSelectionInterval(row("a"), row("a"));
			assertEquals("a", frame.getSelected().getName());
			assertEquals(List.of(frame.getSelected()), List.copyOf(layer().getItems()));
			MapHighlight highlight = layer().getHighlights().get(0);
			assertTrue(highlight.getFeature().hasGeometry());
			// the highlight is the item's footprint (0.2 wide) at half its size
			assertEquals(0.1, highlight.getFeature().getFootprint().getWidth(), 1e-6);

			ViewToolbar toolbar = EditorWindowsTest.all(map, ViewToolbar.class).get(0);
			List<JButton> buttons = EditorWindowsTest.all(toolbar, JButton.class);
			// The fifth toolbar button is expected to move the camera to x = 1.
			ViewToolbarTest.press(buttons.get(4));
			assertEquals(1, map.getCameraPosition().x, 1e-9);
			// The last button reacts to mouse clicks, and doClick sends no MouseEvent, so the
			// click goes to its mouse listeners directly.
			JButton toggle = buttons.get(buttons.size() - 1);
			MouseEvent click = new MouseEvent(toggle, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
			boolean active = map.isActive();
			for (var listener : toggle.getMouseListeners()) {
				listener.mouseClicked(click);
			}
			assertEquals(!active, map.isActive());
		});
	}

	@Test
	@Order(2)
	void theScanToggleTakesTheSelectedItemOffTheMap() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			table.getSelectionModel().setSelectionInterval(row("b"), row("b"));
			JRadioButton scan = EditorWindowsTest.all(frame.getContentPane(), JRadioButton.class).get(0);
			scan.doClick();
			assertFalse(frame.getSelectedVisible());
			assertTrue(layer().getItems().isEmpty());
			scan.doClick();
			assertEquals("b", layer().getItems().iterator().next().getName());
		});
	}

	@Test
	@Order(3)
	void aRecordAddedWhenTheTreeChangesIsListedAndAnItemOfNoAreaIsNotMapped() throws Exception {
		// The record's item is a bare DataItem; after the tree change it is listed, but selecting
		// it leaves no selected item and puts nothing on the map.
		DataItem point = new DataItem("point");
		PropertyMap record = new PropertyMap();
		record.put("name", "point");
		record.put("item", point);
		Session.getInstance().getArchive().getRecords().add(record);
		SwingUtilities.invokeAndWait(() -> {
			// The change event makes the table read the archive records again, which brings the
			// row count from 2 to 3.
			TreeRegistry.getInstance().fireChanged(null);
			assertEquals(3, table.getRowCount());
			table.getSelectionModel().setSelectionInterval(row("point"), row("point"));
			assertNull(frame.getSelected());
			assertTrue(layer().getItems().isEmpty());
		});
	}

	@Test
	@Order(4)
	void closeDisposesTheWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The first button of the content pane closes the frame; once disposed it is no longer
			// displayable.
			EditorWindowsTest.all(frame.getContentPane(), JButton.class).get(0).doClick();
			assertFalse(frame.isDisplayable());
		});
	}
}

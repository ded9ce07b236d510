package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportWindowTest {
	@TempDir
	Path dir;

	@Test
	void loadsADroppedDatabaseCountsItsKeysAndExportsOneFilePerLevel() throws Exception {
		Path db = PageDatabaseFixture.write(dir.resolve("db"), 2, new long[] { 1, 1, 2 }, new long[] { 9, 1 },
				new long[] { 10, 2 });
		SwingUtilities.invokeAndWait(new ExportWindowStarter());
		ExportWindow window = (ExportWindow) ExportWindow.frame;
		try {
			SwingUtilities.invokeAndWait(() -> {
				// a folder that does not exist loads nothing
				window.pathField.setText(db + "-missing");
				new PathKeyListener4(window).keyReleased(null);
				assertNull(window.loadedTree);
				new PathDropListener(window).accept(new File[] { db.toFile() });
				assertEquals("4", window.statusLabel.getText());
				assertTrue(window.outputArea.getText().contains("depth 1: 2 pages, 2 keys"), window.outputArea.getText());
				window.previewOutput();
			});
			// the preview lists the distinct keys (their pages' ids): three, 1, 9 and 10
			SwingUtilities.invokeAndWait(() -> assertTrue(window.outputArea.getText().endsWith("31910"), window.outputArea.getText()));

			java.lang.reflect.Field perLevel = ExportWindow.class.getDeclaredField("formatRadioB");
			perLevel.setAccessible(true);
			SwingUtilities.invokeAndWait(() -> {
				try {
					((javax.swing.JRadioButton) perLevel.get(window)).setSelected(true);
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			});
			java.lang.reflect.Method exportAll = ExportWindow.class.getDeclaredMethod("exportAll");
			exportAll.setAccessible(true);
			exportAll.invoke(window);
			// a second export to the same place writes the level files anew
			exportAll.invoke(window);
			// level files hold their key count, then one line a key (-y x z depth r g b)
			List<String> root = Files.readAllLines(Path.of(db + "0"));
			assertEquals(List.of("2", " -2.0   1.0   3.0 0 0 0 1", " -3.0   2.0   4.0 0 0 0 2"), root);
			assertEquals(3, Files.readAllLines(Path.of(db + "1")).size());
		} finally {
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}

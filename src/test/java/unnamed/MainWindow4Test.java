package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindow4Test {
	@TempDir
	Path dir;

	@Test
	void droppedScanFileGivesARowPerScanAndOtherFilesAreRefused() throws Exception {
		// the E57 extension is hidden (""), so the scan file is one without an extension
		Path scan = Files.write(dir.resolve("scan"), EditorWindowsTest.e57());
		Path other = Files.writeString(dir.resolve("notes.txt"), "x");
		MainWindow4[] window = new MainWindow4[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new MainWindow4();
			new DropListener(window[0]).accept(new File[] { other.toFile(), scan.toFile() });
		});
		try {
			java.lang.reflect.Field table = MainWindow4.class.getDeclaredField("fileTable");
			table.setAccessible(true);
			FileTableModel rows = (FileTableModel) table.get(window[0]);
			assertEquals(2, rows.size());
			assertEquals("1.000;2.000;3.000", rows.getItem(0).getPosition());
			assertEquals(scan.toFile(), rows.getItem(1).getInput());
		} finally {
			SwingUtilities.invokeAndWait(window[0].frame::dispose);
		}
	}
}

/*
 * Builds a MainFrame2 on the event thread and drives its listeners by calling them directly with
 * null events, reading its private fields by reflection. One test walks the whole path: a typed
 * folder enables processing and lists its two files, an info file is checked against those rows,
 * and copying the selected rows puts tab-separated text on the system clipboard.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrame2Test {
	@TempDir
	Path dir;

	/**
	 * Reads a private field by its exact name; a wrong name throws NoSuchFieldException, which the
	 * caller wraps.
	 */
	private static Object field(MainFrame2 frame, String name) throws Exception {
		java.lang.reflect.Field f = MainFrame2.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	@Test
	void scansTheTypedFolderChecksTheInfoFileAndCopiesTheRows() throws Exception {
		Path folder = Files.createDirectories(dir.resolve("folder"));
		Files.writeString(folder.resolve("a.txt"), "1");
		Files.writeString(folder.resolve("b.dat"), "22");
		// the delimiter is hidden (""), so each character of a line is a field: key, type, locale, comment
		Path info = Files.writeString(dir.resolve("info.txt"), "Axyz\nBxyz\n");
		MainFrame2[] frame = new MainFrame2[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame2());
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					JTextField path = (JTextField) field(frame[0], "pathField");
					JButton process = (JButton) field(frame[0], "processButton");
					// A folder that does not exist leaves processing disabled.
					path.setText(folder + "-missing");
					new ActionOnReleaseListener(frame[0]).keyReleased(null);
					assertFalse(process.isEnabled());

					path.setText(folder.toString());
					new ActionOnReleaseListener(frame[0]).keyReleased(null);
					// each key released in the field scans again: the rows stand once
					new ActionOnReleaseListener(frame[0]).keyReleased(null);
					assertTrue(process.isEnabled());
					assertEquals(2, frame[0].recordTable.getTable().getRowCount());

					frame[0].fileField.setText(info.toString());
					new FileKeyListener(frame[0]).keyReleased(null);
					// both keys of the info file were found in the folder
					assertEquals("2", ((JLabel) field(frame[0], "statusLabel")).getText());

					frame[0].recordTable.getTable().selectAll();
					new CopyButtonListener(frame[0]).actionPerformed(null);
					String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
					// The row of a.txt is expected to start with UNDEFINED, the file name, the
					// folder and the extension, each followed by a tab.
					assertTrue(copied.startsWith("UNDEFINED\ta.txt\t" + folder + "\ttxt\t1\t0\t"), copied);
				} catch (Exception e) {
					// Wrapping makes every failure inside the lambda an error, which invokeAndWait
					// hands back to the test thread.
					throw new AssertionError(e);
				}
			});
		} finally {
			// Disposes the frame even when the test fails, so no window stays open.
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}
}

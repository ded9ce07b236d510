package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JToggleButton;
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

	@Test
	void runWhoseFirstOutputIsTheInputFileLeavesItWhole() throws Exception {
		// the output folder defaults to the input's (its hidden subfolder name is ""), and the first row's name is 001
		Path scan = Files.write(dir.resolve("001"), EditorWindowsTest.e57());
		MainWindow4 window = dropped(scan);
		JToggleButton run = (JToggleButton) field(window, "runToggle");
		try {
			waitUntilReady(run);
			SwingUtilities.invokeAndWait(run::doClick);
			waitUntilReady(run);
			assertArrayEquals(EditorWindowsTest.e57(), Files.readAllBytes(scan));
		} finally {
			SwingUtilities.invokeAndWait(window.frame::dispose);
		}
	}

	@Test
	void runWhoseOutputFolderCantBeMadeOrWithNoFilesGivesTheControlsBack() throws Exception {
		Path scan = Files.write(dir.resolve("scan"), EditorWindowsTest.e57());
		MainWindow4 window = dropped(scan);
		JToggleButton run = (JToggleButton) field(window, "runToggle");
		javax.swing.JTextField outputField = (javax.swing.JTextField) field(window, "outputPathField");
		try {
			waitUntilReady(run);
			// a folder inside a file can't be made
			SwingUtilities.invokeAndWait(() -> outputField.setText(scan.resolve("out").toString()));
			SwingUtilities.invokeAndWait(run::doClick);
			waitUntilReady(run);
			assertEquals(true, outputField.isEnabled());
			// with no file left in the list, a run into a folder that exists does the same
			SwingUtilities.invokeAndWait(() -> outputField.setText(dir.toString()));
			SwingUtilities.invokeAndWait(((javax.swing.JButton) field(window, "clearButton"))::doClick);
			SwingUtilities.invokeAndWait(run::doClick);
			waitUntilReady(run);
			assertEquals(true, outputField.isEnabled());
		} finally {
			SwingUtilities.invokeAndWait(window.frame::dispose);
		}
	}

	/** A window with the scan file dropped on it, as the program's drop listener takes it. */
	private static MainWindow4 dropped(Path scan) throws Exception {
		MainWindow4[] window = new MainWindow4[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new MainWindow4();
			new DropListener(window[0]).accept(new File[] { scan.toFile() });
		});
		return window[0];
	}

	private static Object field(MainWindow4 window, String name) throws Exception {
		java.lang.reflect.Field field = MainWindow4.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(window);
	}

	/** Waits until the run button is enabled and not pressed: no scan or run is under way. */
	private static void waitUntilReady(JToggleButton run) throws Exception {
		boolean[] ready = new boolean[1];
		for (int i = 0; i < 200 && !ready[0]; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> ready[0] = run.isEnabled() && !run.isSelected());
		}
		assertEquals(true, ready[0]);
	}
}

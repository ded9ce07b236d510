/*
 * Tests the scan/copy window by reaching its private fields and its private scanFiles method
 * through reflection. Each test writes input files under an "in" folder, opens a fresh window that
 * copies into "out", and calls drop. drop runs scanFiles on the event thread and waits for the
 * frame's cursor to return to the default, which it takes as the end of the analysis. Assertions
 * read the status and file-name columns of the record table model and the state of the named
 * buttons. waitFor polls a condition on the event thread for up to ten seconds, and close disposes
 * the frame after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The scan/copy window from behind its start-up licence check (which refuses here). */
class FileScanFrame2Test {
	@TempDir
	Path dir;

	/**
	 * Set by open on the event thread; it stays null in a test that never calls open, which close
	 * checks.
	 */
	private FileScanFrame2 window;
	private Path out;

	/**
	 * Reads a private field of the current window by name; a renamed field makes this throw
	 * NoSuchFieldException.
	 */
	private Object field(String name) throws Exception {
		Field field = FileScanFrame2.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(window);
	}

	private FileTableModel table() throws Exception {
		return (FileTableModel) field("recordTable");
	}

	private void open() throws Exception {
		// Only the path is set here; the copy tests read the copied files from it.
		out = dir.resolve("out");
		SwingUtilities.invokeAndWait(() -> window = new FileScanFrame2(out));
	}

	private Path file(String name, String text) throws Exception {
		// Parent folders are created as needed, so names such as "sub/a.txt" work.
		Path path = dir.resolve("in").resolve(name);
		Files.createDirectories(path.getParent());
		return Files.writeString(path, text);
	}

	/** Drops the files on the window the way its drop target does and waits for the analysis. */
	private void drop(Path... paths) throws Exception {
		File[] files = new File[paths.length];
		// scanFiles takes File objects, so the paths are converted first.
		for (int i = 0; i < paths.length; i++) files[i] = paths[i].toFile();
		Method scanFiles = FileScanFrame2.class.getDeclaredMethod("scanFiles", File[].class);
		scanFiles.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// The cast to Object passes the array as the single argument instead of spreading
				// it as varargs.
				scanFiles.invoke(window, (Object) files);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		JFrame frame = (JFrame) field("frame");
		// Fails with "timed out" if the cursor stays busy for ten seconds.
		waitFor(() -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR);
	}

	private void click(String button) throws Exception {
		AbstractButton target = (AbstractButton) field(button);
		SwingUtilities.invokeAndWait(target::doClick);
	}

	private List<String> column(ColumnId id) throws Exception {
		List<String> values = new ArrayList<>();
		FileTableModel table = table();
		// String.valueOf turns each cell, enum or not, into text such as "READY"; a null cell
		// becomes "null".
		for (int row = 0; row < table.size(); row++) values.add(String.valueOf(table.getValueAt(row, id.getIndex())));
		return values;
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// Deadline ten seconds from now; the condition is checked every 50 ms until then.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			boolean[] met = new boolean[1];
			// The condition reads Swing state, so it runs on the event thread, and the one-element
			// array carries its result out of the lambda.
			SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
			if (met[0]) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	private static JDialog shownDialog() {
		// Returns the first showing JDialog in Window.getWindows order, or null if none shows.
		for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
		return null;
	}

	@AfterEach
	void close() throws Exception {
		// The reflective read is wrapped because the lambda can't throw a checked exception.
		if (window != null) SwingUtilities.invokeAndWait(() -> {
			try {
				((JFrame) field("frame")).dispose();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void copiesTheDroppedFilesWithSeveralWorkersOnceTheRepeatIsRemoved() throws Exception {
		Path a = file("a.txt", "alpha");
		Path b = file("b.dat", "beta beta");
		file("sub/a.txt", "alpha");
		open();
		// Drops a, b and the sub folder, whose a.txt has the same name and content as the first
		// a.txt, giving three rows.
		drop(a, b, a.getParent().resolve("sub"));

		assertEquals(List.of("READY", "READY", "DUPLICATEPOSITION"), column(ColumnId.STATUS));
		// The window selects the repeated row, index 2, and keeps Start disabled while that row is
		// present.
		assertArrayEquals(new int[] { 2 }, table().getTable().getSelectedRows());
		assertFalse(((AbstractButton) field("startButton")).isEnabled());

		// Remove takes out the selected repeat, and Refresh re-evaluates the remaining rows, after
		// which Start is enabled.
		click("removeButton");
		click("refreshButton");
		assertTrue(((AbstractButton) field("startButton")).isEnabled());
		click("startButton");
		// The copies run on worker threads, so the statuses are polled until both rows read
		// COPIED.
		waitFor(() -> List.of("COPIED", "COPIED").equals(uncheckedColumn(ColumnId.STATUS)));
		assertEquals("alpha", Files.readString(out.resolve("a.txt")));
		assertEquals("beta beta", Files.readString(out.resolve("b.dat")));
		// the run ends once the last of its workers is done: the controls come back
		waitFor(() -> uncheckedEnabled("clearButton"));
	}

	@Test
	void theRunEndsWhenItsLastWorkerIsDoneNotItsFirst() throws Exception {
		// 64 << 20 is 67,108,864 zero bytes, so this copy takes far longer than the one-byte
		// small.txt.
		Path big = Files.write(file("big.bin", ""), new byte[64 << 20]);
		Path small = file("small.txt", "s");
		open();
		drop(big, small);
		// the rows as they stand when the controls come back
		List<List<String>> atEnd = new ArrayList<>();
		((AbstractButton) field("clearButton")).addPropertyChangeListener("enabled", e -> {
			if (Boolean.TRUE.equals(e.getNewValue())) atEnd.add(uncheckedColumn(ColumnId.STATUS));
		});
		click("startButton");
		waitFor(() -> !atEnd.isEmpty());
		assertEquals(List.of("COPIED", "COPIED"), atEnd.get(0));
	}

	/**
	 * Unchecked wrappers, so that lambdas can use column and field.
	 */
	private List<String> uncheckedColumn(ColumnId id) {
		try {
			return column(id);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean uncheckedEnabled(String button) {
		try {
			return ((AbstractButton) field(button)).isEnabled();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void aScanFileWithoutItsLicenceStopsTheCopyWithAnError() throws Exception {
		// A .e57 file, copied without its licence, which makes the start fail.
		Path scan = file("s.e57", "scan");
		Path text = file("a.txt", "alpha");
		open();
		drop(scan, text);
		assertTrue(((AbstractButton) field("startButton")).isEnabled());

		// invokeLater, so the test thread is not held while the click is handled and can look for
		// the error dialog it brings up.
		SwingUtilities.invokeLater(() -> {
			try {
				((AbstractButton) field("startButton")).doClick();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		waitFor(() -> shownDialog() != null);
		SwingUtilities.invokeAndWait(() -> shownDialog().dispose());
		// After the error, nothing was copied and both rows are still READY.
		assertFalse(Files.exists(out.resolve("a.txt")));
		assertEquals(List.of("READY", "READY"), column(ColumnId.STATUS));
	}

	@Test
	void optionsExcludeEmptyFilesAndNumberTheCopiesWhileTheKeepNameBoxFollowsThem() throws Exception {
		Path a = file("a.txt", "alpha");
		Path empty = file("empty.txt", "");
		open();
		drop(a, empty);
		AbstractButton keepName = (AbstractButton) field("keepOriginalBox");

		// Excluding empty files marks empty.txt EXCLUDED and enables the keep-name box.
		click("skipEmptyBox");
		assertTrue(keepName.isEnabled());
		assertEquals(List.of("READY", "EXCLUDED"), column(ColumnId.STATUS));
		// Numbers the copies by row, 1 and 2, including the excluded row.
		click("keepOriginalBox");
		assertEquals(List.of("1_a.txt", "2_empty.txt"), column(ColumnId.FILENAME));

		// without an exclusion option the copies keep their names
		click("skipEmptyBox");
		// The box is disabled but stays selected; its numbering no longer applies.
		assertFalse(keepName.isEnabled());
		assertTrue(keepName.isSelected());
		assertEquals(List.of("a.txt", "empty.txt"), column(ColumnId.FILENAME));
		assertEquals(List.of("READY", "READY"), column(ColumnId.STATUS));
	}

	@Test
	void theAboutBoxListsTheEnvironmentItemsUntilClosed() throws Exception {
		open();
		JFrame frame = (JFrame) field("frame");
		List<AbstractButton> buttons = new ArrayList<>();
		// Only direct children of the content pane that are enabled buttons are counted; exactly
		// one is expected, the one that opens the about box.
		for (java.awt.Component c : frame.getContentPane().getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).isEnabled()) buttons.add((AbstractButton) c);
		}
		assertEquals(1, buttons.size());
		SwingUtilities.invokeLater(buttons.get(0)::doClick);
		waitFor(() -> shownDialog() instanceof ItemListDialog);
		JDialog about = shownDialog();
		List<java.awt.Component> views = new ArrayList<>();
		collect(about.getContentPane(), views);
		// Counts ItemView components anywhere in the dialog, using the depth-first walk in
		// collect.
		assertEquals(2, views.stream().filter(ItemView.class::isInstance).count());
		// The first button directly in the content pane closes the box, after which it is no
		// longer displayable.
		SwingUtilities.invokeAndWait(() -> java.util.Arrays.stream(about.getContentPane().getComponents())
				.filter(AbstractButton.class::isInstance).map(AbstractButton.class::cast).findFirst().get().doClick());
		assertFalse(about.isDisplayable());
	}

	/**
	 * Adds each component before its children, walking down every nested container.
	 */
	private static void collect(java.awt.Container container, List<java.awt.Component> into) {
		for (java.awt.Component c : container.getComponents()) {
			into.add(c);
			if (c instanceof java.awt.Container) collect((java.awt.Container) c, into);
		}
	}
}

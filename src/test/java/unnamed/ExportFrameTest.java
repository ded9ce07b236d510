/*
 * Checks ExportFrame's feature report two ways: through main, which writes a text file with a
 * header line of edition names and then one line per Feature in ordinal order, and through the
 * window StartupTask opens, whose table has a row per Feature and, after two leading columns, a
 * column per Edition. The window is found among Window.getWindows() after the task runs and is
 * disposed in finally, since closing only hides it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportFrameTest {
	@TempDir
	Path dir;

	/**
	 * Collects every instance of type, subclasses included, in depth-first pre-order into found
	 * and returns that same list, so callers pass a fresh ArrayList.
	 */
	private static <T> List<T> find(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				find((Container) c, type, found);
			}
		}
		return found;
	}

	@Test
	void commandLineWritesTheFeatureReportForTheNamedEditionsAndRefusesAnUnknownOne() throws Exception {
		Path report = dir.resolve("report.txt");
		// the report flag is hidden (""); edition names are taken in any case, each once
		ExportFrame.main(new String[] { "", report.toString(), "expert", "Standard", "EXPERT" });
		List<String> lines = Files.readAllLines(report);
		assertEquals("EXPERTSTANDARD", lines.get(0));
		assertEquals(1 + Feature.values().length, lines.size());
		assertEquals("ExportFormat_STEPExportFormat STEP", lines.get(Feature.ExportFormat_STEP.ordinal() + 1));

		ArrayList<String> unknown = new ArrayList<>();
		unknown.add("NONE");
		// A name that matches no Edition makes writeReport throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> ExportFrame.writeReport(dir.resolve("other.txt").toString(), unknown));
	}

	@Test
	void startupShowsTheFeatureTableAndAnEditionCheckboxHidesItsColumn() throws Exception {
		// the icon names are hidden (""): with a base path, as the string table would give, they can be looked up
		ResourceLocator.setBasePath("/icons/");
		SwingUtilities.invokeAndWait(new StartupTask());
		ExportFrame[] frame = new ExportFrame[1];
		for (Window w : Window.getWindows()) {
			if (w instanceof ExportFrame && w.isVisible()) {
				frame[0] = (ExportFrame) w;
			}
		}
		try {
			SwingUtilities.invokeAndWait(() -> {
				JTable table = find(frame[0].getContentPane(), JTable.class, new ArrayList<>()).get(0);
				assertEquals(Feature.values().length, table.getRowCount());
				assertEquals(2 + Edition.values().length, table.getColumnCount());
				// EXPERT is shown at first; unticking its box takes its column to zero width
				JCheckBox expert = find(frame[0].getContentPane(), JCheckBox.class, new ArrayList<>()).get(Edition.EXPERT.ordinal());
				assertEquals(100, table.getColumnModel().getColumn(2 + Edition.EXPERT.ordinal()).getMaxWidth());
				expert.doClick();
				assertEquals(0, table.getColumnModel().getColumn(2 + Edition.EXPERT.ordinal()).getMaxWidth());
				// closing the window hides it
				frame[0].dispatchEvent(new java.awt.event.WindowEvent(frame[0], java.awt.event.WindowEvent.WINDOW_CLOSING));
				assertFalse(frame[0].isVisible());
			});
		} finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}
}

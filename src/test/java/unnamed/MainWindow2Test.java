package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window as {@link MainWindow2Launcher} opens it. Its icon's name is hidden, which {@code ResourceLocator}
 * can't take, and its first search bar lays its filter boxes out under a hidden constraint ("0"), which MigLayout
 * refuses: the window stops there, its controller made, before its grids, timeline, clock and toolbar. The tests
 * start behind the icon (from the class path's root) and drive the window's controller and its clock control.
 */
class MainWindow2Test {
	static MainWindow2 window;

	/** The main window as the launcher leaves it, the icon taken from the class path's root. */
	static MainWindow2 launch() throws Exception {
		String basePath = ResourceLocator.getBasePath();
		ResourceLocator.setBasePath("/");
		Throwable[] stop = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> stop[0] = e));
		MainWindow2Launcher.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
		ResourceLocator.setBasePath(basePath);
		// it stops at its first search bar
		assertInstanceOf(IllegalArgumentException.class, stop[0]);
		assertTrue(java.util.Arrays.stream(stop[0].getStackTrace()).anyMatch(f -> f.getClassName().equals(SearchFilterPanel.class.getName())));
		return MainWindow2.getInstance();
	}

	static void close() throws Exception {
		MainWindow2.getInstance().dispose();
		for (Class<?> owner : List.of(MainWindow2.class, App.class)) {
			java.lang.reflect.Field running = owner.getDeclaredField("instance");
			running.setAccessible(true);
			running.set(null, null);
		}
	}

	@BeforeAll
	static void open() throws Exception {
		window = launch();
	}

	@AfterAll
	static void closeAll() throws Exception {
		close();
	}

	@Test
	void archiveExportKeepsFilesAndRecordsForTheImport() throws Exception {
		FocusHub controller = window.getController();
		controller.addPath("/data/a.log");
		controller.addPath("/data/b.log");
		controller.addPath("/data/a.log");
		assertTrue(controller.loadModel(new ModelReader(new ByteArrayInputStream(
				"[{name = Anna, city = Oslo}, {name = Bert}]".getBytes(StandardCharsets.UTF_8))), null));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		controller.writeArchive(new DataWriter(bytes), "archive", "two files", null, false, null, null);

		FocusHub imported = new FocusHub(null);
		imported.readArchive(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(controller.getFiles(), imported.getFiles());
		assertEquals(controller.getModelGridModel().getArchive().getRecords(),
				imported.getModelGridModel().getArchive().getRecords());

		byte[] cut = java.util.Arrays.copyOf(bytes.toByteArray(), bytes.size() - 3);
		assertThrows(EOFException.class, () -> new FocusHub(null).readArchive(new DataInputStream(new ByteArrayInputStream(cut))));
	}

	@Test
	void aModelWithAStrayBraceIsRefusedNotLoadedForever() {
		FocusHub controller = window.getController();
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(IllegalArgumentException.class,
				() -> controller.loadModel(new ModelReader(new ByteArrayInputStream(
						"[{name = Anna}}, {name = Bert}]".getBytes(StandardCharsets.UTF_8))), null)));
	}

	@Test
	void aGridCellWithoutAGroupShowsNoLabel() throws Exception {
		// the window stops before its grids: a grid's renderer as they make it, drawing a group, then an empty cell
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JTable grid = new javax.swing.JTable(2, 1);
			CellRenderer renderer = new CellRenderer(null);
			DataObject group = new DataObject("Anna");
			javax.swing.JTextField text = (javax.swing.JTextField) ((java.awt.Container)
					renderer.getTableCellRendererComponent(grid, group, false, false, 0, 0)).getComponent(0);
			assertEquals("Anna", text.getText());
			renderer.getTableCellRendererComponent(grid, null, false, false, 1, 0);
			assertEquals("", text.getText());
		});
	}

	@Test
	void importRefusesAFileOfAnotherKind() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BooleanFormatter.writeMarker(new DataWriter(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertThrows(IOException.class, () -> BooleanFormatter.readMark(in, BooleanFormatter.SETTINGS_MARK));
	}

	@Test
	void clockControlRunsTheClockAtItsRateAndWrapsOnlyWhenReset() throws Exception {
		// the control's toolbar reads its labels from the window's settings under hidden keys: here they are empty
		window.getProperties().put("", "");
		TimerFrame.main(new String[0]);
		Calendar start = Calendar.getInstance();
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MINUTE, 3);
		// the window stops before it makes its clock: the control gets one as the window would hand it
		ValueListener2 clock = new ValueListener2(1000);
		clock.setStartDate(start.getTime());
		clock.setEndTime(end);
		clock.setCurrentTime(start.getTime());
		TimerFrame control = LicenceDialogsTest.awaitShowing(TimerFrame.class);
		SwingUtilities.invokeAndWait(() -> {
			assertNull(control.listener);
			control.listener = clock;
			List<ScaleSlider> sliders = EditorWindowsTest.all(control.getContentPane(), ScaleSlider.class);
			sliders.get(1).setValue(TimeUnit2.MINUTES.ordinal());
			sliders.get(0).setValue(2);
			JToolBar bar = EditorWindowsTest.find(control.getContentPane(), JToolBar.class, b -> true);
			control.modeOnButton.doClick();
			clock.run();
			assertEquals(start.getTimeInMillis() + 120_000, clock.getCurrentDate().getTimeInMillis());
			clock.run();
			// past the end without reset: it stops there
			assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());
			clock.run();
			assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());

			((AbstractButton) bar.getComponent(2)).doClick();
			assertEquals(start.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());
			control.modeOnButton.doClick();
			clock.run();
			clock.run();
			// past the end with reset: on from the start
			assertEquals(start.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());
			control.backwardButton.doClick();
			clock.run();
			// before the start with reset: on from the end
			assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());

			control.modeOffButton.doClick();
			clock.run();
			assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());
			assertFalse(end.before(clock.getCurrentDate()));
			control.dispose();
		});
	}
}

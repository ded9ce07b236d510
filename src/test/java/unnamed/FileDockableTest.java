/*
 * Tests the file tool's dockable as its launcher shows it in the main frame. launch runs once
 * before all tests: it waits for the frame to show, then takes the first dockable of the first
 * split dock station as the shared static dockable. Tests reach the dockable through its toolbar
 * buttons and its settings table, and change the project held by AppConfig. Swing reads and clicks
 * run through invokeAndWait, so they happen on the event thread. hide runs once after all tests,
 * hiding the frame and emptying its content pane.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsDevice.WindowTranslucency;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.AppConfig;
import app.ProjectFile;
import bibliothek.gui.dock.SplitDockStation;
import modes.EditMode;

class FileDockableTest {
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards; projectFile writes its
	 * files here.
	 */
	@TempDir
	File dir;

	/**
	 * Static because the static launch method fills it; it stays null until launch's event-thread
	 * task has run.
	 */
	private static FileDockable dockable;

	/** The file tool as its launcher docks it in the main frame. */
	@BeforeAll
	static void launch() throws Exception {
		FileToolLauncher.main(new String[0]);
		JFrame frame = App2.getInstance().getFrame();
		// Polls up to 100 times at 100 ms, about ten seconds; if the frame never shows, the lookup
		// still runs.
		for (int i = 0; i < 100 && !frame.isShowing(); i++) {
			Thread.sleep(100);
		}
		// The cast relies on the first dockable of the first dock station found being the file
		// tool.
		SwingUtilities.invokeAndWait(
				() -> dockable = (FileDockable) LicenceDialogsTest.find(frame, SplitDockStation.class).get(0).getDockable(0));
	}

	@AfterAll
	static void hide() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = App2.getInstance().getFrame();
			frame.setVisible(false);
			// Leaves the shared frame empty as well as hidden.
			frame.getContentPane().removeAll();
		});
	}

	/** The toolbar's buttons: Open, New, Save, Demolition, Help. */
	private static AbstractButton button(int index) {
		// Indexes follow the order in which find returns the toolbar's buttons: 1 is New, 2 is
		// Save and 3 is Demolition.
		return LicenceDialogsTest.find(dockable.toolBar, AbstractButton.class).get(index);
	}

	private static JTable settingsTable() {
		return LicenceDialogsTest.find(dockable.getContentPanel(), JTable.class).get(0);
	}

	private File projectFile(String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	void projectFilesAreOpenedEditedSavedAndANewProjectStartsEmpty() throws Exception {
		// the chooser is a JavaFX one that needs a window manager; the test starts behind it, where the Open button goes on
		AppConfig.project().open(List.of(projectFile("a.properties", "k1=1\nk2=2\n"), projectFile("b.properties", "k2=3\n")));
		// The project is opened directly rather than through a chooser, so the view is refreshed
		// before the table is read.
		SwingUtilities.invokeAndWait(dockable::refreshView);
		JTable table = settingsTable();
		// k1 comes from a.properties and k2 from both files, which gives one row per key rather
		// than one per line read: two rows.
		assertEquals(2, table.getRowCount());
		assertEquals("k1", table.getValueAt(0, 0));
		assertEquals("3", table.getValueAt(1, 1), "a later file's value wins");
		// With two files opened, the project reports the last one in the list as its file.
		assertEquals("b.properties", AppConfig.project().getFile().getName());

		// Edits k2's value cell on the event thread; the reopened copy below shows that the edit
		// reached the saved file.
		SwingUtilities.invokeAndWait(() -> table.setValueAt("4", 1, 1));
		File saved = new File(dir, "saved.properties");
		AppConfig.project().save(saved);

		// New: afterwards the project has no file and the table has no rows.
		SwingUtilities.invokeAndWait(button(1)::doClick);
		assertFalse(AppConfig.project().hasFile());
		assertEquals(0, settingsTable().getRowCount());

		// A separate ProjectFile, so the check reads what is on disk and not AppConfig's project.
		ProjectFile reopened = new ProjectFile();
		reopened.open(List.of(saved));
		assertEquals("4", reopened.getProperties().getProperty("k2"));
	}

	@Test
	void theDemolitionButtonSwitchesTheModeOnAndOff() throws Exception {
		// A second click turns the mode off again, so other tests do not start with it on.
		SwingUtilities.invokeAndWait(button(3)::doClick);
		assertTrue(EditMode.DEMOLITION.isActive());
		SwingUtilities.invokeAndWait(button(3)::doClick);
		assertFalse(EditMode.DEMOLITION.isActive());
	}

	@Test
	void aFileThatCantBeReadIsLeftOut() throws Exception {
		ProjectFile project = new ProjectFile();
		File good = projectFile("good.properties", "k=v\n");
		project.open(List.of(new File(dir, "missing.properties"), projectFile("bad.properties", "k=\\uZZZZ\n"), good));
		assertEquals(List.of(good), project.getFiles());
		assertEquals("v", project.getProperties().getProperty("k"));
	}

	@Test
	void saveWithoutAChooserLeavesTheProjectUnsaved() throws Exception {
		// without a window manager the chooser can't be shown: the tool saves nothing
		assumeFalse(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(WindowTranslucency.TRANSLUCENT));
		// New first, so the project has no file; then Save, whose chooser can't appear, leaves it
		// without one.
		SwingUtilities.invokeAndWait(button(1)::doClick);
		SwingUtilities.invokeAndWait(button(2)::doClick);
		assertFalse(AppConfig.project().hasFile());
	}
}

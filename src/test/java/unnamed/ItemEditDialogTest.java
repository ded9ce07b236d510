package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The document dialog of an item, opened as {@link ItemEditDialogLauncher} opens it. */
class ItemEditDialogTest {
	@TempDir
	Path dir;
	private Path previousRoot;
	private PropertyMap2 settings;

	/** The running application, whose settings the dialog reads. */
	@BeforeEach
	void start() {
		previousRoot = DataDirectories.root;
		DataDirectories.root = dir.resolve("data");
		settings = new App2().getSettings();
	}

	/** None runs after the tests. */
	@AfterEach
	void restore() throws ReflectiveOperationException {
		DataDirectories.root = previousRoot;
		java.lang.reflect.Field running = App.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
	}

	/** An item in a folder group of that name, as the launcher makes it; of {@code file} when one is given. */
	private static DataObject item(String folder, Path file) {
		DataObject group = new DataObject(folder);
		DataObject item = new DataObject(file == null ? "" : file.getFileName().toString());
		if (file != null) {
			item.setProperty(PropertyKeys.FILE_PATH, file.toString());
		}
		group.addChild(item);
		return item;
	}

	private static <T extends Component> List<T> all(Container root, Class<T> type, List<T> found) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container container) {
				all(container, type, found);
			}
		}
		return found;
	}

	private static <T extends Component> T part(ItemEditDialog dialog, Class<T> type, int index) {
		return all(dialog.getContentPane(), type, new ArrayList<>()).get(index);
	}

	/** Shows the modal dialog as the program does; the reference gets its outcome once it closes. */
	private static AtomicReference<Outcome> show(ItemEditDialog dialog) throws InterruptedException {
		AtomicReference<Outcome> outcome = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> outcome.set(dialog.showDialog()));
		for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		return outcome;
	}

	private static Outcome await(AtomicReference<Outcome> outcome) throws InterruptedException {
		for (int i = 0; i < 100 && outcome.get() == null; i++) {
			Thread.sleep(50);
		}
		return outcome.get();
	}

	private static void click(ItemEditDialog dialog, int button) throws Exception {
		SwingUtilities.invokeAndWait(part(dialog, JButton.class, button)::doClick);
	}

	private static void edit(ItemEditDialog dialog, String name, String type, String notes) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			part(dialog, JTextField.class, 1).setText(name);
			part(dialog, JTextField.class, 3).setText(type);
			part(dialog, JTextArea.class, 0).setText(notes);
		});
		SwingUtilities.invokeAndWait(() -> {
		}); // the change listeners run
	}

	@Test
	void savesTheItemsDocumentAndFindsItAgain() throws Exception {
		DataObject item = item("Folder", null);
		ItemEditDialog dialog = new ItemEditDialog(null, AppContext.getInstance(), item);
		assertEquals("Folder", part(dialog, JTextField.class, 2).getText());
		AtomicReference<Outcome> outcome = show(dialog);
		edit(dialog, "report", "plan", "first notes");
		click(dialog, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());

		Path file = dir.resolve("data").resolve("report");
		String saved = Files.readString(file);
		assertTrue(saved.contains("name=report") && saved.contains("type=plan") && saved.contains("notes=first notes")
				&& saved.contains("syncState=UP_TO_DATE") && saved.contains("flags=[]"), saved);
		assertEquals(file.toString(), item.getProperty(PropertyKeys.FILE_PATH));

		// the item's document is found again: its fields show it, and Remove is offered
		ItemEditDialog again = new ItemEditDialog(null, AppContext.getInstance(), item);
		assertEquals("report", part(again, JTextField.class, 1).getText());
		assertEquals("plan", part(again, JTextField.class, 3).getText());
		assertEquals("first notes", part(again, JTextArea.class, 0).getText());
		assertTrue(part(again, JButton.class, 2).isVisible());
		again.dispose();
	}

	@Test
	void theNextRunOnTheSavedFileShowsItsRecordAndKeepsIt() throws Exception {
		ItemEditDialog first = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		AtomicReference<Outcome> outcome = show(first);
		edit(first, "report", "plan", "first notes");
		click(first, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		Path file = dir.resolve("data").resolve("report");
		Properties saved = new Properties();
		saved.load(Files.newBufferedReader(file));

		// the launcher run again on the record's file: a new application, which has no document open yet
		new App2();
		ItemEditDialog again = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", file));
		assertEquals("report", part(again, JTextField.class, 1).getText());
		assertEquals("plan", part(again, JTextField.class, 3).getText());
		assertEquals("first notes", part(again, JTextArea.class, 0).getText());
		outcome = show(again);
		click(again, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		Properties resaved = new Properties();
		resaved.load(Files.newBufferedReader(file));
		saved.remove("modified");
		resaved.remove("modified");
		assertEquals(saved, resaved);
	}

	@Test
	void theValidationModeIsTheUsersSetting() throws Exception {
		// fixed as a system property app.<key> fixes a setting of the settings file (AppContext)
		System.setProperty("app." + PropertyMap2.VALIDATION_MODE, ValidationMode.MANDATORYVALIDATION.name());
		try {
			new App2();
		} finally {
			System.clearProperty("app." + PropertyMap2.VALIDATION_MODE);
		}
		ItemEditDialog dialog = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		assertTrue(part(dialog, JRadioButton.class, 0).isSelected());
		assertFalse(part(dialog, JRadioButton.class, 1).isEnabled());
		dialog.dispose();
	}

	@Test
	void anEmptyNameIsRefusedAndTheDialogStaysOpen() throws Exception {
		ItemEditDialog dialog = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		AtomicReference<Outcome> outcome = show(dialog);
		edit(dialog, "", "plan", "");
		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.OK_OPTION);
		try {
			click(dialog, 0);
		} finally {
			answering.set(false);
		}
		assertTrue(dialog.isShowing());
		assertFalse(Files.exists(dir.resolve("data")));
		edit(dialog, "second", "plan", "");
		click(dialog, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		assertTrue(Files.exists(dir.resolve("data").resolve("second")));
	}

	@Test
	void cancelAsksOnlyOnceAFieldChanged() throws Exception {
		ItemEditDialog untouched = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		AtomicReference<Outcome> outcome = show(untouched);
		click(untouched, 1);
		assertEquals(ResultCode.CANCELED, await(outcome).getCode());

		ItemEditDialog edited = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		outcome = show(edited);
		edit(edited, "changed", "", "");
		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.CANCEL_OPTION, JOptionPane.OK_OPTION);
		try {
			click(edited, 1);
			assertTrue(edited.isShowing());
			click(edited, 1);
		} finally {
			answering.set(false);
		}
		assertEquals(ResultCode.CANCELED, await(outcome).getCode());
		assertFalse(Files.exists(dir.resolve("data")));
	}

	@Test
	void theValidationModeDecidesWhetherTheDocumentIsPending() throws Exception {
		ItemEditDialog validated = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		assertTrue(part(validated, JRadioButton.class, 1).isSelected());
		assertFalse(part(validated, JRadioButton.class, 0).isEnabled());
		validated.dispose();

		settings.put(PropertyMap2.VALIDATION_MODE, ValidationMode.MANDATORYVALIDATION.name());
		ItemEditDialog mandatory = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		assertTrue(part(mandatory, JRadioButton.class, 0).isSelected());
		assertFalse(part(mandatory, JRadioButton.class, 1).isEnabled());
		AtomicReference<Outcome> outcome = show(mandatory);
		edit(mandatory, "waiting", "plan", "");
		click(mandatory, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		String saved = Files.readString(dir.resolve("data").resolve("waiting"));
		assertTrue(saved.contains("flags=[PENDING]") && saved.contains("status=" + Stage2.Pending), saved);

		// free choice, but an item in a pending document packet can only be pending
		settings.put(PropertyMap2.VALIDATION_MODE, ValidationMode.VALIDATION.name());
		DataObject packed = item("Folder", null);
		packed.setProperty(PropertyKeys.STATUS, "outpending");
		ItemEditDialog choice = new ItemEditDialog(null, AppContext.getInstance(), packed);
		assertTrue(part(choice, JRadioButton.class, 0).isSelected());
		assertFalse(part(choice, JRadioButton.class, 1).isEnabled());
		choice.dispose();
		ItemEditDialog free = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		assertTrue(part(free, JRadioButton.class, 0).isEnabled() && part(free, JRadioButton.class, 1).isSelected());
		free.dispose();
	}

	@Test
	void aPendingFileInTheValidationProcessIsRefused() throws Exception {
		settings.put(PropertyMap2.VALIDATION_MODE, ValidationMode.MANDATORYVALIDATION.name());
		settings.put(PropertyMap2.REGISTRY, dir.resolve("registry").toString());
		Path file = Files.writeString(dir.resolve("scan.dat"), "x");
		ItemEditDialog dialog = new ItemEditDialog(null, AppContext.getInstance(),
				item(Category.ValidationProcess.toString(), file));
		assertEquals("scan", part(dialog, JTextField.class, 1).getText());
		AtomicReference<Outcome> outcome = show(dialog);
		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.OK_OPTION);
		try {
			click(dialog, 0);
		} finally {
			answering.set(false);
		}
		assertTrue(dialog.isShowing());
		assertFalse(part(dialog, JButton.class, 0).isEnabled());
		assertFalse(Files.exists(dir.resolve("data").resolve("scan")));
		click(dialog, 1);
		assertEquals(ResultCode.CANCELED, await(outcome).getCode());
	}

	@Test
	void removeNeedsTheDocumentsFile() throws Exception {
		Path file = Files.writeString(dir.resolve("scan.dat"), "x");
		DataObject item = item("Folder", file);
		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.OK_OPTION);
		try {
			// the item's file has no document yet: a warning, and the dialog stays
			ItemEditDialog dialog = new ItemEditDialog(null, AppContext.getInstance(), item);
			AtomicReference<Outcome> outcome = show(dialog);
			click(dialog, 2);
			assertTrue(dialog.isShowing());
			click(dialog, 0);
			assertEquals(ResultCode.FILEOK, await(outcome).getCode());

			ItemEditDialog saved = new ItemEditDialog(null, AppContext.getInstance(), item);
			outcome = show(saved);
			click(saved, 2);
			assertEquals(ResultCode.REMOVED, await(outcome).getCode());
		} finally {
			answering.set(false);
		}
	}

	@Test
	void aDocumentThatCannotBeWrittenIsReported() throws Exception {
		Files.writeString(dir.resolve("data"), "a file where the data folder should be");
		ItemEditDialog dialog = new ItemEditDialog(null, AppContext.getInstance(), item("Folder", null));
		AtomicReference<Outcome> outcome = show(dialog);
		edit(dialog, "report", "plan", "");
		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.OK_OPTION);
		try {
			click(dialog, 0);
		} finally {
			answering.set(false);
		}
		assertNull(await(outcome).getCode());
		assertFalse(dialog.isShowing());
	}

	@Test
	void aViewedDocumentsNotesGoToTheRegistry() throws Exception {
		settings.put(PropertyMap2.REGISTRY, dir.resolve("registry").toString());
		Document2 document = Document2.create(dir.resolve("data").resolve("record"), Category.Subscriptions, null);
		document.setNotes("");
		ItemEditDialog dialog = new ItemEditDialog(null, Defaults.getInstance(), document, true);
		dialog.layoutDialog(null);
		assertSame(document.getItem(true), document.getItem(false));
		JButton submit = part(dialog, JButton.class, 2);
		assertFalse(submit.isEnabled());
		AtomicReference<Outcome> outcome = show(dialog);
		SwingUtilities.invokeAndWait(() -> part(dialog, JTextArea.class, 0).setText("looks fine"));
		for (int i = 0; i < 100 && !submit.isEnabled(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(submit::doClick);
		await(outcome);
		assertFalse(dialog.isShowing());
		assertEquals("looks fine", Files.readString(dir.resolve("registry").resolve("record.notes")));
		assertTrue(Files.readString(dir.resolve("data").resolve("record")).contains("notes=looks fine"));
	}
}

/*
 * Opens ItemEditDialog on items and documents under a temporary data root and clicks its buttons
 * as a user would. It then checks the outcome the dialog returns and the property files it writes.
 * Each test starts from a fresh App2 whose settings the dialog reads; afterwards the data root is
 * put back and the application's instance field cleared. The modal dialog is shown through
 * invokeLater and polled until it appears, while edits and clicks run on the event thread. Option
 * panes that a click opens are answered by PreferencesTest.answerDialogs. Button 0 is Save, 1 is
 * Cancel, and 2 is Remove or Submit.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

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
		// The data folder is not created here; several tests check that it still does not exist
		// after a refused or cancelled save.
		DataDirectories.root = dir.resolve("data");
		// Kept so that tests can change the settings of the running application.
		settings = new App2().getSettings();
	}

	/** None runs after the tests. */
	@AfterEach
	void restore() throws ReflectiveOperationException {
		DataDirectories.root = previousRoot;
		// The instance field is cleared by reflection so that no application from one test is
		// still running in the next.
		java.lang.reflect.Field running = App.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
	}

	/** An item in a folder group of that name, as the launcher makes it; of {@code file} when one is given. */
	private static DataObject item(String folder, Path file) {
		DataObject group = new DataObject(folder);
		// Without a file the item has an empty name; with one it is named after the file, and the
		// file's path is stored under FILE_PATH.
		DataObject item = new DataObject(file == null ? "" : file.getFileName().toString());
		if (file != null) {
			item.setProperty(PropertyKeys.FILE_PATH, file.toString());
		}
		group.addChild(item);
		return item;
	}

	private static ItemEditDialog dialog(DataObject item) {
		return new ItemEditDialog(null, AppContext.getInstance(), item);
	}

	private static <T extends Component> T part(ItemEditDialog dialog, Class<T> type, int index) {
		return LicenceDialogsTest.find(dialog.getContentPane(), type).get(index);
	}

	/** The name, type and notes that the dialog shows. */
	private static List<String> fields(ItemEditDialog dialog) {
		// Text field 1 is the name and field 3 the type; field 2 shows the folder name.
		return List.of(part(dialog, JTextField.class, 1).getText(), part(dialog, JTextField.class, 3).getText(),
				part(dialog, JTextArea.class, 0).getText());
	}

	/** Shows the modal dialog as the program does; the reference gets its outcome once it closes. */
	private static AtomicReference<Outcome> show(ItemEditDialog dialog) throws InterruptedException {
		AtomicReference<Outcome> outcome = new AtomicReference<>();
		// showDialog blocks until the modal dialog closes, so it runs later on the event thread
		// while this thread waits up to 100 × 50 ms = 5 s for the window to show.
		SwingUtilities.invokeLater(() -> outcome.set(dialog.showDialog()));
		for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		// Returned even when the dialog never showed; the caller then finds the outcome still
		// null.
		return outcome;
	}

	private static Outcome await(AtomicReference<Outcome> outcome) throws InterruptedException {
		// Waits up to 5 s for showDialog to return, and gives null if it has not.
		for (int i = 0; i < 100 && outcome.get() == null; i++) {
			Thread.sleep(50);
		}
		return outcome.get();
	}

	private static void click(ItemEditDialog dialog, int button) throws Exception {
		// The click runs on the event thread, and this call returns once the click has been
		// handled.
		SwingUtilities.invokeAndWait(part(dialog, JButton.class, button)::doClick);
	}

	/** Clicks the button while the option panes that it opens are answered in turn. */
	private static void clickAnswering(ItemEditDialog dialog, int button, int... answers) throws Exception {
		AtomicBoolean answering = PreferencesTest.answerDialogs(answers);
		try {
			click(dialog, button);
		} finally {
			// Answering is switched off in finally, so a failed click leaves no answerer running
			// for later dialogs.
			answering.set(false);
		}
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
	void savesTheItemsDocumentAndFindsItAgainInThisRunAndTheNext() throws Exception {
		DataObject item = item("Folder", null);
		ItemEditDialog dialog = dialog(item);
		// A new item without a file shows its group's name in field 2.
		assertEquals("Folder", part(dialog, JTextField.class, 2).getText());
		AtomicReference<Outcome> outcome = show(dialog);
		edit(dialog, "report", "plan", "first notes");
		click(dialog, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());

		// The document is written under the data root and named after the item's name field.
		Path file = dir.resolve("data").resolve("report");
		String text = Files.readString(file);
		assertTrue(text.contains("name=report") && text.contains("type=plan") && text.contains("notes=first notes")
				&& text.contains("syncState=UP_TO_DATE") && text.contains("flags=[]"), text);
		assertEquals(file.toString(), item.getProperty(PropertyKeys.FILE_PATH));

		// the item's document is found again: its fields show it, and Remove is offered
		ItemEditDialog again = dialog(item);
		assertEquals(List.of("report", "plan", "first notes"), fields(again));
		assertTrue(part(again, JButton.class, 2).isVisible());
		again.dispose();

		// the launcher run again on the record's file: a new application, which has no document open yet; Save keeps it
		Properties saved = new Properties();
		// The saved properties are kept to compare with the file after the second save.
		saved.load(Files.newBufferedReader(file));
		new App2();
		ItemEditDialog next = dialog(item("Folder", file));
		assertEquals(List.of("report", "plan", "first notes"), fields(next));
		outcome = show(next);
		click(next, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		Properties resaved = new Properties();
		resaved.load(Files.newBufferedReader(file));
		// The modified entry is left out of the comparison, so every other property must match.
		saved.remove("modified");
		resaved.remove("modified");
		assertEquals(saved, resaved);
	}

	@Test
	void anEmptyNameIsRefusedAndTheDialogStaysOpen() throws Exception {
		ItemEditDialog dialog = dialog(item("Folder", null));
		AtomicReference<Outcome> outcome = show(dialog);
		edit(dialog, "", "plan", "");
		// The warning about the empty name is answered OK; the dialog stays open and nothing is
		// written, so the data folder is not even made.
		clickAnswering(dialog, 0, JOptionPane.OK_OPTION);
		assertTrue(dialog.isShowing());
		assertFalse(Files.exists(dir.resolve("data")));
		edit(dialog, "second", "plan", "");
		click(dialog, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		assertTrue(Files.exists(dir.resolve("data").resolve("second")));
	}

	@Test
	void cancelAsksOnlyOnceAFieldChanged() throws Exception {
		ItemEditDialog untouched = dialog(item("Folder", null));
		AtomicReference<Outcome> outcome = show(untouched);
		// With no field changed, Cancel closes the dialog at once without asking.
		click(untouched, 1);
		assertEquals(ResultCode.CANCELED, await(outcome).getCode());

		ItemEditDialog edited = dialog(item("Folder", null));
		outcome = show(edited);
		edit(edited, "changed", "", "");
		// Cancelling the question keeps the dialog open; confirming it closes the dialog with
		// CANCELED and nothing written.
		clickAnswering(edited, 1, JOptionPane.CANCEL_OPTION);
		assertTrue(edited.isShowing());
		clickAnswering(edited, 1, JOptionPane.OK_OPTION);
		assertEquals(ResultCode.CANCELED, await(outcome).getCode());
		assertFalse(Files.exists(dir.resolve("data")));
	}

	@Test
	void theValidationModeDecidesWhetherTheDocumentIsPending() throws Exception {
		ItemEditDialog validated = dialog(item("Folder", null));
		// By default option 1 is selected and option 0 cannot be chosen.
		assertTrue(part(validated, JRadioButton.class, 1).isSelected());
		assertFalse(part(validated, JRadioButton.class, 0).isEnabled());
		validated.dispose();

		// the user's setting, fixed as a system property app.<key> fixes a setting of the settings file (AppContext)
		System.setProperty("app." + PropertyMap2.VALIDATION_MODE, ValidationMode.MANDATORYVALIDATION.name());
		try {
			settings = new App2().getSettings();
		} finally {
			System.clearProperty("app." + PropertyMap2.VALIDATION_MODE);
		}
		ItemEditDialog mandatory = dialog(item("Folder", null));
		assertTrue(part(mandatory, JRadioButton.class, 0).isSelected());
		assertFalse(part(mandatory, JRadioButton.class, 1).isEnabled());
		AtomicReference<Outcome> outcome = show(mandatory);
		edit(mandatory, "waiting", "plan", "");
		click(mandatory, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		String saved = Files.readString(dir.resolve("data").resolve("waiting"));
		// In mandatory mode the saved document carries the PENDING flag and the pending status.
		assertTrue(saved.contains("flags=[PENDING]") && saved.contains("status=" + Stage2.Pending), saved);

		// free choice, but an item in a pending document packet can only be pending
		settings.put(PropertyMap2.VALIDATION_MODE, ValidationMode.VALIDATION.name());
		DataObject packed = item("Folder", null);
		// An item with the status outpending counts as part of a pending packet, which forces
		// option 0.
		packed.setProperty(PropertyKeys.STATUS, "outpending");
		ItemEditDialog choice = dialog(packed);
		assertTrue(part(choice, JRadioButton.class, 0).isSelected());
		assertFalse(part(choice, JRadioButton.class, 1).isEnabled());
		choice.dispose();
		ItemEditDialog free = dialog(item("Folder", null));
		assertTrue(part(free, JRadioButton.class, 0).isEnabled() && part(free, JRadioButton.class, 1).isSelected());
		free.dispose();
	}

	@Test
	void aPendingFileInTheValidationProcessIsRefused() throws Exception {
		settings.put(PropertyMap2.VALIDATION_MODE, ValidationMode.MANDATORYVALIDATION.name());
		settings.put(PropertyMap2.REGISTRY, dir.resolve("registry").toString());
		Path file = Files.writeString(dir.resolve("scan.dat"), "x");
		// An item for a file in the ValidationProcess group, with a registry set and validation
		// mandatory.
		ItemEditDialog dialog = dialog(item(Category.ValidationProcess.toString(), file));
		// The name field takes the file name without its extension.
		assertEquals("scan", part(dialog, JTextField.class, 1).getText());
		AtomicReference<Outcome> outcome = show(dialog);
		clickAnswering(dialog, 0, JOptionPane.OK_OPTION);
		assertTrue(dialog.isShowing());
		// After the refusal Save is disabled, so Cancel is the only way out.
		assertFalse(part(dialog, JButton.class, 0).isEnabled());
		assertFalse(Files.exists(dir.resolve("data").resolve("scan")));
		click(dialog, 1);
		assertEquals(ResultCode.CANCELED, await(outcome).getCode());
	}

	@Test
	void removeNeedsTheDocumentsFile() throws Exception {
		DataObject item = item("Folder", Files.writeString(dir.resolve("scan.dat"), "x"));
		// the item's file has no document yet: a warning, and the dialog stays
		ItemEditDialog dialog = dialog(item);
		AtomicReference<Outcome> outcome = show(dialog);
		// After the warning, Save writes the document, and a second dialog on the same item can
		// then remove it.
		clickAnswering(dialog, 2, JOptionPane.OK_OPTION);
		assertTrue(dialog.isShowing());
		click(dialog, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());

		ItemEditDialog saved = dialog(item);
		outcome = show(saved);
		clickAnswering(saved, 2, JOptionPane.OK_OPTION);
		assertEquals(ResultCode.REMOVED, await(outcome).getCode());
	}

	@Test
	void aDocumentThatCannotBeWrittenIsReportedAndTheDialogKeepsItsEdits() throws Exception {
		// Keeps the data folder from being made, so the first save fails.
		Path blocking = Files.writeString(dir.resolve("data"), "a file where the data folder should be");
		ItemEditDialog dialog = dialog(item("Folder", null));
		AtomicReference<Outcome> outcome = show(dialog);
		edit(dialog, "report", "plan", "");
		clickAnswering(dialog, 0, JOptionPane.OK_OPTION);
		assertTrue(dialog.isShowing());
		// The edits survive the failed save, so a second Save can write them.
		assertEquals(List.of("report", "plan", ""), fields(dialog));
		// once the data folder can be made, Save writes the edits
		Files.delete(blocking);
		click(dialog, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		assertTrue(Files.readString(dir.resolve("data").resolve("report")).contains("type=plan"));
	}

	@Test
	void aViewedDocumentsNotesGoToTheRegistry() throws Exception {
		settings.put(PropertyMap2.REGISTRY, dir.resolve("registry").toString());
		Document2 document = Document2.create(dir.resolve("data").resolve("record"), Category.Subscriptions, null);
		document.setNotes("");
		// Opened on the document rather than on an item; layoutDialog is called before the dialog
		// is shown so that its buttons can be found.
		ItemEditDialog dialog = new ItemEditDialog(null, Defaults.getInstance(), document, true);
		dialog.layoutDialog(null);
		assertSame(document.getItem(true), document.getItem(false));
		JButton submit = part(dialog, JButton.class, 2);
		// Here button 2 is the submit button, disabled while the notes are empty.
		assertFalse(submit.isEnabled());
		AtomicReference<Outcome> outcome = show(dialog);
		SwingUtilities.invokeAndWait(() -> part(dialog, JTextArea.class, 0).setText("looks fine"));
		// Polls for up to 5 s while the change listeners enable submit after the notes change.
		for (int i = 0; i < 100 && !submit.isEnabled(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(submit::doClick);
		await(outcome);
		assertFalse(dialog.isShowing());
		// The notes go both to record.notes in the registry folder and into the document.
		assertEquals("looks fine", Files.readString(dir.resolve("registry").resolve("record.notes")));
		assertTrue(Files.readString(dir.resolve("data").resolve("record")).contains("notes=looks fine"));
	}

	@Test
	void aViewedDocumentIsSavedWithoutARegistry() throws Exception {
		Document2 document = Document2.create(dir.resolve("data").resolve("record"), Category.Subscriptions, null);
		ItemEditDialog dialog = new ItemEditDialog(null, Defaults.getInstance(), document, true);
		dialog.layoutDialog(null);
		AtomicReference<Outcome> outcome = show(dialog);
		// Without a registry set, Save still ends with FILEOK and closes the dialog.
		click(dialog, 0);
		assertEquals(ResultCode.FILEOK, await(outcome).getCode());
		assertFalse(dialog.isShowing());
	}
}

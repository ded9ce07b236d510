/*
 * These tests open the project dialog over a catalogue in a temporary folder that holds two
 * registered projects, then drive it through its folder combo, radio buttons, browse button, OK
 * and cancel. Each test checks the outcome in the dialog's confirmed flag and in the catalogue
 * entry of the chosen project. The dialog is built on the event thread by open(), and showing()
 * then waits for it, so open() must come first. Every auto-answer of the confirmation questions is
 * switched off in a finally block, so it cannot answer dialogs in later tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project dialog, as {@link App#selectCatalog} opens it. Its layout constraints and icon names are hidden, so it
 * is made with a {@link LenientRootPane} and the icons' base folder is set to a folder of the classes.
 */
class ProjectDialogTest {
	/**
	 * JUnit makes a fresh folder for each test, so the catalogue and the project folders never
	 * carry over between tests.
	 */
	@TempDir
	Path dir;
	/**
	 * A shared singleton: the dialog and every findOrCreate call in these tests get the same
	 * context.
	 */
	private final AppContext ctx = AppContext.getInstance();
	private PageCatalog catalog;
	private ProductInfo site;
	private ProductInfo hall;

	@BeforeEach
	void twoKnownProjects() throws Exception {
		// Set before the dialog is built so its icons resolve against the test classes' folder;
		// the after-each method restores the empty base path.
		ResourceLocator.setBasePath("/unnamed/");
		catalog = new PageCatalog(dir.toString(), "tools"); // as the launch makes it: the program's catalogue
		// Site gets rank 2 and Hall rank 1, and the combo's first entry is checked to be Site, so
		// the higher rank leads the list.
		site = known("site", "Site", 2);
		hall = known("hall", "Hall", 1);
	}

	@AfterEach
	void noIconFolder() {
		// Resets the static base path so it does not leak into tests of other classes.
		ResourceLocator.setBasePath("");
	}

	/** A project written in its folder and registered as the launch registers an opened one. */
	private ProductInfo known(String folder, String name, int rank) throws Exception {
		Path projectDir = Files.createDirectories(dir.resolve(folder));
		// The metadata holds only an id and a name, which is enough for ProductInfo.load to read
		// the project back.
		Files.writeString(projectDir.resolve(ProductInfo.metadataKey), "id=" + folder + "\nname=" + name + "\n");
		ProductInfo info = ProductInfo.load(projectDir, false);
		// Registering and building the entry is what puts the project into the dialog's list of
		// known projects.
		PageEntry entry = catalog.findOrCreate(ctx, info);
		entry.build();
		// The rank field is private, so it is set by reflection; the ranks set the order of the
		// combo's entries.
		java.lang.reflect.Field field = PageEntry.class.getDeclaredField("rank");
		field.setAccessible(true);
		field.set(entry, rank);
		return info;
	}

	private CompletableFuture<ProjectDialog> open() {
		CompletableFuture<ProjectDialog> closed = new CompletableFuture<>();
		// The future completes once the constructor returns on the event thread; the tests wait on
		// it only after OK, cancel or dispose, so it marks the dialog as closed.
		SwingUtilities.invokeLater(() -> closed.complete(new ProjectDialog(ctx, catalog) {
			@Override
			protected JRootPane createRootPane() {
				return new LenientRootPane();
			}
		}));
		return closed;
	}

	private static ProjectDialog showing() throws Exception {
		ProjectDialog dialog = LicenceDialogsTest.awaitShowing(ProjectDialog.class);
		// Waiting on an empty task lets the events queued before it run first, so the dialog's
		// setup is finished before a test reads it.
		SwingUtilities.invokeAndWait(() -> { });
		return dialog;
	}

	private static <T extends Component> List<T> find(Container root, Class<T> type) {
		return LicenceDialogsTest.find(root, type);
	}

	private static JTextField nameField(ProjectDialog dialog) {
		// The combo's editor is itself an editable text field inside the JComboBox, so it is
		// filtered out to leave the name field.
		return find(dialog.getContentPane(), JTextField.class).stream().filter(JTextField::isEditable)
				.filter(f -> !(f.getParent() instanceof JComboBox)).findFirst().get();
	}

	private static JButton ok(ProjectDialog dialog) {
		// OK is the root pane's default button; the cancel button is later found by sharing OK's
		// parent.
		return dialog.getRootPane().getDefaultButton();
	}

	@Test
	void choosesAKnownProjectAndRegistersItsNewFolder() throws Exception {
		CompletableFuture<ProjectDialog> closed = open();
		ProjectDialog dialog = showing();
		JComboBox<?> combo = find(dialog.getContentPane(), JComboBox.class).get(0);
		assertEquals(2, combo.getItemCount());
		// The editor shows Site's folder, the rank 2 project, ahead of Hall at rank 1.
		assertEquals(site.getBaseDir().toString(), combo.getEditor().getItem(), "the known projects, the latest first");
		assertTrue(ok(dialog).isEnabled());

		// The second radio button picks a new folder for the project; its browse button sits in
		// the same parent container.
		JRadioButton newFolder = find(dialog.getContentPane(), JRadioButton.class).get(1);
		List<JButton> buttons = find(dialog.getContentPane(), JButton.class);
		JButton browse = buttons.stream().filter(b -> b.getParent() == newFolder.getParent()).findFirst().get();
		Path pages = dir.resolve("pages");
		// The browse button is passed by its index among the content pane's buttons, together with
		// a folder that does not exist yet.
		LenientRootPane.clickAndChoose(dialog.getContentPane(), buttons.indexOf(browse), pages.toFile());
		SwingUtilities.invokeAndWait(ok(dialog)::doClick);
		ProjectDialog result = closed.get(10, TimeUnit.SECONDS);
		assertTrue(result.confirmed);
		assertEquals("Site", result.getProject().getName());
		PageEntry entry = catalog.findOrCreate(ctx, site);
		assertEquals(pages, entry.getLocation());
		// Confirming creates the chosen folder, and the entry then points to it and stays
		// writable.
		assertTrue(Files.isDirectory(pages), "the project's new folder is made");
		assertFalse(entry.isReadOnly());
	}

	@Test
	void theProjectsOwnFolderIsConfirmedAndKeptForTheNextOpening() throws Exception {
		CompletableFuture<ProjectDialog> closed = open();
		ProjectDialog dialog = showing();
		List<JRadioButton> radios = find(dialog.getContentPane(), JRadioButton.class);
		// The first radio button picks the project's own folder, which already holds the metadata
		// file.
		SwingUtilities.invokeAndWait(radios.get(0)::doClick);
		// The first question is answered with cancel, so the first OK click leaves the dialog
		// open; the second is answered with OK, so the next click closes it.
		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.CANCEL_OPTION, JOptionPane.OK_OPTION);
		try {
			SwingUtilities.invokeAndWait(ok(dialog)::doClick);
			assertTrue(dialog.isShowing(), "the folder holds files: cancelled");
			SwingUtilities.invokeAndWait(ok(dialog)::doClick);
		} finally {
			answering.set(false);
		}
		assertTrue(closed.get(10, TimeUnit.SECONDS).confirmed);
		PageEntry entry = catalog.findOrCreate(ctx, site);
		// Keeping the project's own folder marks the entry read-only at the project's base folder.
		assertTrue(entry.isReadOnly());
		assertEquals(site.getBaseDir(), entry.getLocation());

		CompletableFuture<ProjectDialog> again = open();
		ProjectDialog second = showing();
		// The second opening preselects the own-folder choice, so the choice was kept in the
		// entry.
		assertTrue(find(second.getContentPane(), JRadioButton.class).get(0).isSelected());
		// The second dialog is only disposed, so its future completes without a confirmation.
		SwingUtilities.invokeAndWait(second::dispose);
		again.get(10, TimeUnit.SECONDS);
	}

	@Test
	void anEmptyNameOrAFolderWithoutProjectDisablesOkAndCancelChoosesNothing() throws Exception {
		CompletableFuture<ProjectDialog> closed = open();
		ProjectDialog dialog = showing();
		JTextField name = nameField(dialog);
		// Setting the text fires no key events, so the test calls the dialog's ReleaseSListener
		// itself with a made-up key release.
		KeyListener validation = java.util.Arrays.stream(name.getKeyListeners())
				.filter(ReleaseSListener.class::isInstance).findFirst().get();
		KeyEvent typed = new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
		SwingUtilities.invokeAndWait(() -> {
			// A name of only a space counts as empty and turns OK off; "Site B" turns it on again.
			name.setText(" ");
			validation.keyReleased(typed);
			assertFalse(ok(dialog).isEnabled(), "an empty name");
			name.setText("Site B");
			validation.keyReleased(typed);
			assertTrue(ok(dialog).isEnabled());
		});

		JComboBox<?> combo = find(dialog.getContentPane(), JComboBox.class).get(0);
		Path empty = Files.createDirectories(dir.resolve("empty"));
		SwingUtilities.invokeAndWait(() -> {
			combo.getEditor().setItem(empty.toString());
			// Both the editor text and the selected item are set, so the combo sees the empty
			// folder in either case.
			combo.setSelectedItem(empty.toString());
			assertFalse(ok(dialog).isEnabled(), "a folder without a project file");
			// The red foreground marks a folder that holds no project file, along with OK being
			// turned off.
			assertEquals(Color.RED, combo.getForeground());
			JButton cancel = find(dialog.getContentPane(), JButton.class).stream()
					.filter(b -> b != ok(dialog) && b.getParent() == ok(dialog).getParent()).findFirst().get();
			cancel.doClick();
		});
		ProjectDialog result = closed.get(10, TimeUnit.SECONDS);
		// Cancelling leaves confirmed false and chooses no project.
		assertFalse(result.confirmed);
		assertNull(result.getProject());
	}

	@Test
	void closingTheOverwriteQuestionKeepsTheDialogOpen() throws Exception {
		CompletableFuture<ProjectDialog> closed = open();
		ProjectDialog dialog = showing();
		SwingUtilities.invokeAndWait(find(dialog.getContentPane(), JRadioButton.class).get(0)::doClick);
		// Closing the question counts as no consent, just as cancel does.
		AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.CLOSED_OPTION);
		try {
			SwingUtilities.invokeAndWait(ok(dialog)::doClick);
		} finally {
			answering.set(false);
		}
		assertTrue(dialog.isShowing(), "the folder holds files: no consent");
		assertFalse(dialog.confirmed);
		// Without consent the entry is not switched to the project's own folder and stays
		// writable.
		assertFalse(catalog.findOrCreate(ctx, site).isReadOnly());
		SwingUtilities.invokeAndWait(dialog::dispose);
		closed.get(10, TimeUnit.SECONDS);
	}
}

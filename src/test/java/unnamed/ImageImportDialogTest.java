/*
 * Runs the image import dialog end to end against a data folder created afresh for each test.
 * Before each test the folder gets the scene folders hall and yard, DataDirectories.root is
 * pointed at it, and an App is built with the Swing component factory. Tests open dialogs through
 * open, which records them for disposal. They pick a PNG made under input with the browse button,
 * select a scene, and press OK through importWith, which waits for the model's properties file to
 * appear in the root. Results are read back from the written PNG and through ModelFile.read.
 * Cleanup disposes the dialogs, restores the previous root and deletes both folders.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import media.ImageResolution;

/**
 * The image import dialog's BorderLayout constraints are hidden, so the tests build it with a lenient root pane. The
 * application hands its imports the Swing component factory's progress windows, as ImageImportLauncher does.
 */
class ImageImportDialogTest {
	private Path root;
	private Path input;
	private Path previousRoot;
	private final List<ImageImportDialog> dialogs = new ArrayList<>();

	@BeforeEach
	void dataFolderWithTwoScenes() throws Exception {
		// Both folders are made under "target", relative to the working directory, and cleanUp
		// deletes them itself.
		Path target = Files.createDirectories(Paths.get("target")).toAbsolutePath();
		root = Files.createTempDirectory(target, "images");
		input = Files.createTempDirectory(target, "input");
		Files.createDirectories(root.resolve("hall"));
		Files.createDirectories(root.resolve("yard"));
		// root is static, so its previous value is kept and restored after the test.
		previousRoot = DataDirectories.root;
		DataDirectories.root = root;
		new App(new SwingComponentFactory(), false);
	}

	@AfterEach
	void cleanUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialogs.forEach(ImageImportDialog::dispose));
		DataDirectories.root = previousRoot;
		for (Path folder : List.of(root, input)) {
			try (Stream<Path> files = Files.walk(folder)) {
				// Reverse order deletes files before the folders that hold them; failed deletes
				// are ignored.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	private Path image(String name, int width, int height) throws Exception {
		Path file = input.resolve(name + ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
		return file;
	}

	private ImageImportDialog open(String name) throws Exception {
		// Each dialog is a new anonymous subclass with a fresh matrix, PANO status and the given
		// name, built on the event thread.
		SwingUtilities.invokeAndWait(() -> dialogs.add(new ImageImportDialog(null, AngleUtil.newMatrix(), RecordStatus.PANO, name) {
			@Override
			protected JRootPane createRootPane() {
				return new LenientRootPane();
			}
		}));
		return dialogs.get(dialogs.size() - 1);
	}

	/** The path, target, name and folder fields, in that order. */
	private static List<JTextField> textFields(ImageImportDialog dialog) {
		List<JTextField> fields = LicenceDialogsTest.find(dialog.getContentPane(), JTextField.class);
		// The formatted fields are the position fields; removing them leaves the four text fields
		// at the indexes listed above.
		fields.removeIf(f -> f instanceof JFormattedTextField);
		return fields;
	}

	/** Browse, folder, open, refresh, OK, cancel, convert (the combo boxes' arrows left out). */
	private static JButton button(ImageImportDialog dialog, int index) {
		List<JButton> buttons = LicenceDialogsTest.find(dialog.getContentPane(), JButton.class);
		// Arrow buttons inside combo boxes are dropped, so the indexes match the list above.
		buttons.removeIf(b -> b.getParent() instanceof JComboBox);
		return buttons.get(index);
	}

	private static JButton okButton(ImageImportDialog dialog) {
		return button(dialog, 4);
	}

	/** Browses to the image, then picks the scene (0: hall, 1: yard). */
	private static void choose(ImageImportDialog dialog, Path image, int scene) throws Exception {
		LenientRootPane.clickAndChoose(dialog.getContentPane(), 0, image.toFile());
		// An empty task lets the events queued by the choice run before the scene is picked.
		SwingUtilities.invokeAndWait(() -> { });
		// Combo box 1 is the scene and combo box 0 the resolution.
		SwingUtilities.invokeAndWait(() -> LicenceDialogsTest.find(dialog.getContentPane(), JComboBox.class).get(1).setSelectedIndex(scene));
	}

	private void importWith(ImageImportDialog dialog, String file) throws Exception {
		assertTrue(okButton(dialog).isEnabled());
		SwingUtilities.invokeAndWait(okButton(dialog)::doClick);
		Path model = root.resolve(file + ModelFile.EXTENSION.getExtension());
		// Waits up to 200 × 50 ms, ten seconds, for the model file, and then 200 ms more.
		for (int i = 0; i < 200 && !Files.exists(model); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
	}

	@Test
	void importsTwoPanoramasIntoTheirScenesAndRefusesAnEmptyNameAndANameWithAPath() throws Exception {
		ImageImportDialog first = open("first");
		assertFalse(okButton(first).isEnabled());
		choose(first, image("north", 400, 200), 1);
		assertTrue(okButton(first).isEnabled());
		// the resolution offered for the image is the smallest that holds it
		assertEquals("2K", LicenceDialogsTest.find(first.getContentPane(), JComboBox.class).get(0).getSelectedItem());

		JTextField name = textFields(first).get(2);
		SwingUtilities.invokeAndWait(() -> {
			name.setText("");
			// verify is called directly because the test never moves the focus.
			name.getInputVerifier().verify(name);
		});
		assertFalse(okButton(first).isEnabled());
		// a name with a path is refused: the progress window shows it and stays, the dialog stays open
		SwingUtilities.invokeAndWait(() -> {
			name.setText("a/b");
			name.getInputVerifier().verify(name);
		});
		// OK with the name "a/b": the import is refused, the dialog stays open with OK enabled,
		// and the root holds only hall and yard.
		SwingUtilities.invokeAndWait(okButton(first)::doClick);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(first.isDisplayable());
		assertTrue(okButton(first).isEnabled());
		javax.swing.JTextArea report = null;
		for (Window window : Window.getWindows()) {
			// The report is the text area of the showing dialog that holds a GaugeBar.
			if (window.isShowing() && window instanceof javax.swing.JDialog d && !LicenceDialogsTest.find(d.getContentPane(), GaugeBar.class).isEmpty()) {
				report = LicenceDialogsTest.find(d.getContentPane(), javax.swing.JTextArea.class).get(0);
			}
		}
		assertEquals("a/b\n", report.getText());
		try (Stream<Path> files = Files.list(root)) {
			assertEquals(2, files.count());
		}
		// The report window is closed before the import is retried with a valid name.
		SwingUtilities.getWindowAncestor(report).dispose();
		SwingUtilities.invokeAndWait(() -> {
			name.setText("first");
			name.getInputVerifier().verify(name);
		});
		importWith(first, "first");
		// A successful import closes the dialog.
		assertFalse(first.isDisplayable());

		// the second takes the name of its file
		ImageImportDialog second = open("second");
		// This dialog is opened as "second", yet the PNG and the model are named south, after the
		// chosen file.
		choose(second, image("south", 600, 300), 0);
		importWith(second, "south");

		assertEquals(400, ImageIO.read(root.resolve("first.png").toFile()).getWidth());
		assertEquals(600, ImageIO.read(root.resolve("south.png").toFile()).getWidth());
		assertEquals("yard", ModelFile.read(root.resolve("first.properties")).get("scene"));
		assertEquals("hall", ModelFile.read(root.resolve("south.properties")).get("scene"));
		assertEquals(input.resolve("south.png").toString(), ModelFile.read(root.resolve("south.properties")).get("source"));
	}

	@Test
	void aPanoramaImportedBeforeIsConvertedAgainAtTheChosenResolution() throws Exception {
		ImageImportDialog first = open("big");
		// Convert, index 6, stays disabled while no model with the dialog's name exists.
		assertFalse(button(first, 6).isEnabled());
		choose(first, image("big", 4200, 2100), 1);
		importWith(first, "big");
		assertEquals(4200, ImageIO.read(root.resolve("big.png").toFile()).getWidth());

		ImageImportDialog again = open("big");
		// Once "big" was imported, Convert is enabled, the path field shows its properties file
		// and the scene yard is restored.
		assertTrue(button(again, 6).isEnabled());
		assertEquals(root.resolve("big.properties").toString(), textFields(again).get(0).getText());
		assertEquals("yard", String.valueOf(LicenceDialogsTest.find(again.getContentPane(), JComboBox.class).get(1).getSelectedItem()));
		// 2K here brings the 4200-pixel-wide panorama down to 2048.
		SwingUtilities.invokeAndWait(() -> LicenceDialogsTest.find(again.getContentPane(), JComboBox.class).get(0)
				.setSelectedIndex(ImageResolution._2K.ordinal()));
		// the first OK converts, the second imports
		Files.delete(root.resolve("big.properties"));
		// the conversion's callbacks change the dialog on the event thread
		boolean[] offTheEventThread = new boolean[1];
		// ORs in whether any change to OK's enabled state happened off the event thread.
		okButton(again).addPropertyChangeListener("enabled", e -> offTheEventThread[0] |= !SwingUtilities.isEventDispatchThread());
		SwingUtilities.invokeAndWait(okButton(again)::doClick);
		// Waits up to ten seconds for OK to be enabled again, which marks the end of the
		// conversion.
		for (int i = 0; i < 200 && !okButton(again).isEnabled(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		assertFalse(offTheEventThread[0]);
		// The conversion wrote no properties file.
		assertFalse(Files.exists(root.resolve("big.properties")));
		importWith(again, "big");
		assertEquals(2048, ImageIO.read(root.resolve("big.png").toFile()).getWidth());
		// The resolution is stored under its enum name, "_2K".
		assertEquals("_2K", ModelFile.read(root.resolve("big.properties")).get("resolution"));
	}

	@Test
	void theClickedColumnAndTheTypedPositionMakeTheTransformAndANonNumberKeepsTheFocus() throws Exception {
		ImageImportDialog dialog = open("spot");
		choose(dialog, image("spot", 400, 200), 0);
		List<JFormattedTextField> position = LicenceDialogsTest.find(dialog.getContentPane(), JFormattedTextField.class);
		boolean[] verified = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			position.get(0).setText("x");
			// "x" fails verification and "1.5" passes; fields 0 and 2 feed the translation parts
			// m03 and m23 checked below.
			verified[0] = position.get(0).getInputVerifier().verify(position.get(0));
			position.get(0).setText("1.5");
			verified[1] = position.get(0).getInputVerifier().verify(position.get(0));
			position.get(2).setText("-2");
			position.get(2).getInputVerifier().verify(position.get(2));
			ImageCache view = LicenceDialogsTest.find(dialog.getContentPane(), ImageCache.class).get(0);
			// The view is sized to 400 by 200, so a click at x 100 lies a quarter of the width in
			// from the left.
			view.setSize(400, 200);
			// a quarter of the width: a quarter turn, half a turn back from the centre
			for (java.awt.event.MouseListener listener : view.getMouseListeners()) {
				// Each mouse listener gets the click directly. x 100 is 100 px left of the centre
				// at 200, a quarter of 400, giving a rotation of −π/2: m00 = cos(−π/2) ≈ 0 and m10
				// = sin(−π/2) = −1.
				listener.mouseClicked(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 100, 50, 1, false));
			}
		});
		assertFalse(verified[0]);
		assertTrue(verified[1]);
		importWith(dialog, "spot");
		ranges.Matrix transform = ModelFile.read(root.resolve("spot.properties")).getTransform();
		assertEquals(1.5, transform.m03, 1e-9);
		assertEquals(-2, transform.m23, 1e-9);
		assertEquals(Math.cos(-Math.PI / 2), transform.m00, 1e-6);
		assertEquals(Math.sin(-Math.PI / 2), transform.m10, 1e-6);
	}

	@Test
	void aPictureThatIsNoPanoramaIsNotTaken() throws Exception {
		ImageImportDialog dialog = open("square");
		// A 300 by 300 picture lacks a panorama's proportions.
		LenientRootPane.clickAndChoose(dialog.getContentPane(), 0, image("square", 300, 300).toFile());
		JOptionPane message = null;
		// Polls up to ten seconds for a showing dialog that holds a JOptionPane.
		for (int i = 0; i < 200 && message == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				List<JOptionPane> panes = window.isShowing() && window instanceof javax.swing.JDialog d
						? LicenceDialogsTest.find(d.getContentPane(), JOptionPane.class) : List.of();
				message = panes.isEmpty() ? message : panes.get(0);
			}
		}
		JOptionPane shown = message;
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shown).dispose());
		SwingUtilities.invokeAndWait(() -> { });
		// After the message the path field stays empty and OK stays disabled.
		assertEquals("", textFields(dialog).get(0).getText());
		assertFalse(okButton(dialog).isEnabled());
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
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

import core.ImageSession;
import media.ImageResolution;

/**
 * The image import dialog's BorderLayout constraints are hidden, so the tests build it with a lenient root pane. No
 * class of the build implements a ComponentFactory, so its import runs without a notifier and the dialog stays open
 * after it.
 */
class ImageImportDialogTest {
	private Path root;
	private Path input;
	private Path previousRoot;
	private final List<ImageImportDialog> dialogs = new ArrayList<>();

	@BeforeEach
	void dataFolderWithTwoScenes() throws Exception {
		Path target = Files.createDirectories(Paths.get("target")).toAbsolutePath();
		root = Files.createTempDirectory(target, "images");
		input = Files.createTempDirectory(target, "input");
		Files.createDirectories(root.resolve("hall"));
		Files.createDirectories(root.resolve("yard"));
		previousRoot = DataDirectories.root;
		DataDirectories.root = root;
		new App(null, false);
	}

	@AfterEach
	void cleanUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialogs.forEach(ImageImportDialog::dispose));
		DataDirectories.root = previousRoot;
		for (Path folder : List.of(root, input)) {
			try (Stream<Path> files = Files.walk(folder)) {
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
		fields.removeIf(f -> f instanceof JFormattedTextField);
		return fields;
	}

	/** Browse, folder, open, refresh, OK, cancel, convert (the combo boxes' arrows left out). */
	private static JButton button(ImageImportDialog dialog, int index) {
		List<JButton> buttons = LicenceDialogsTest.find(dialog.getContentPane(), JButton.class);
		buttons.removeIf(b -> b.getParent() instanceof JComboBox);
		return buttons.get(index);
	}

	private static JButton okButton(ImageImportDialog dialog) {
		return button(dialog, 4);
	}

	private static void selectScene(ImageImportDialog dialog, int index) throws Exception {
		SwingUtilities.invokeAndWait(() -> LicenceDialogsTest.find(dialog.getContentPane(), JComboBox.class).get(1).setSelectedIndex(index));
	}

	private void importWith(ImageImportDialog dialog, String file) throws Exception {
		assertTrue(okButton(dialog).isEnabled());
		SwingUtilities.invokeAndWait(okButton(dialog)::doClick);
		Path model = root.resolve(file + ModelFile.EXTENSION.getExtension());
		for (int i = 0; i < 200 && !Files.exists(model); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
	}

	@Test
	void importsTwoPanoramasIntoTheirScenesAndRefusesAnEmptyName() throws Exception {
		ImageImportDialog first = open("first");
		assertFalse(okButton(first).isEnabled());
		LenientRootPane.clickAndChoose(first.getContentPane(), 0, image("north", 400, 200).toFile());
		SwingUtilities.invokeAndWait(() -> { });
		selectScene(first, 1);
		assertTrue(okButton(first).isEnabled());

		JTextField name = textFields(first).get(2);
		SwingUtilities.invokeAndWait(() -> {
			name.setText("");
			name.getInputVerifier().verify(name);
		});
		assertFalse(okButton(first).isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			name.setText("first");
			name.getInputVerifier().verify(name);
		});
		importWith(first, "first");

		// the second takes the name of its file
		ImageImportDialog second = open("second");
		LenientRootPane.clickAndChoose(second.getContentPane(), 0, image("south", 600, 300).toFile());
		SwingUtilities.invokeAndWait(() -> { });
		selectScene(second, 0);
		importWith(second, "south");

		assertEquals(400, ImageIO.read(root.resolve("first.png").toFile()).getWidth());
		assertEquals(600, ImageIO.read(root.resolve("south.png").toFile()).getWidth());
		assertEquals("yard", ModelFile.read(root.resolve("first.properties")).get("scene"));
		assertEquals("hall", ModelFile.read(root.resolve("south.properties")).get("scene"));
		assertEquals(input.resolve("south.png").toString(), ModelFile.read(root.resolve("south.properties")).get("source"));
	}
}

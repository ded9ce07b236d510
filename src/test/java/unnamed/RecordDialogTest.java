package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordDialogTest {
	// the icon names are hidden, and an empty resource name stops the window; a base path lets it load blank icons
	@BeforeEach
	void setIconPath() {
		ResourceLocator.setBasePath("/icons/");
	}

	@AfterEach
	void resetIconPath() {
		ResourceLocator.setBasePath("");
	}

	private static void collect(Container root, Class<?> type, List<Component> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
			if (c instanceof Container child) {
				collect(child, type, found);
			}
		}
	}

	private static List<Component> parts(RecordDialog dialog, Class<?> type) {
		List<Component> found = new ArrayList<>();
		collect(dialog.getContentPane(), type, found);
		return found;
	}

	/** The dialog's record, pause and stop buttons, in that order: its three large buttons. */
	private static List<AbstractButton> buttons(RecordDialog dialog) {
		List<AbstractButton> found = new ArrayList<>();
		for (Component c : parts(dialog, AbstractButton.class)) {
			if (c.getPreferredSize().equals(new Dimension(100, 100))) {
				found.add((AbstractButton) c);
			}
		}
		return found;
	}

	/** Open views: the dialog lists those that show. */
	private static JFrame show(String... names) throws Exception {
		JFrame frame = new JFrame();
		App2.getInstance().getItems().clear();
		SwingUtilities.invokeAndWait(() -> {
			frame.setLayout(new GridLayout(1, names.length));
			for (String name : names) {
				Item view = new Item();
				view.setName(name);
				view.setPreferredSize(new Dimension(40, 30));
				frame.add(view);
				App2.getInstance().getItems().add(view);
			}
			frame.pack();
			frame.setVisible(true);
		});
		return frame;
	}

	private static RecordDialog open(String path) throws Exception {
		RecordDialog[] dialog = new RecordDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new RecordDialog(null));
		// the dialog lists the showing views once it shows
		SwingUtilities.invokeAndWait(() -> ((JTextField) parts(dialog[0], JTextField.class).get(0)).setText(path));
		return dialog[0];
	}

	/** Record then stop writes the chosen view, frame by frame, to an animated GIF in the chosen folder. */
	@Test
	void recordsAViewToAFile(@TempDir Path dir) throws Exception {
		JFrame views = show("first", "second");
		RecordDialog[] dialog = { open(dir.toString()) };
		SwingUtilities.invokeAndWait(() -> {
			dialog[0].sourceCombo.setSelectedItem("second");
			List<AbstractButton> buttons = buttons(dialog[0]);
			buttons.get(0).doClick();
			assertTrue(buttons.get(2).isEnabled());
		});
		Thread.sleep(3 * Recorder.FRAME_MILLIS);
		SwingUtilities.invokeAndWait(() -> {
			buttons(dialog[0]).get(2).doClick();
			// the recording is complete: the dialog is ready for the next one
			assertFalse(buttons(dialog[0]).get(2).isEnabled());
			dialog[0].dispose();
			views.dispose();
		});
		// the file name's other parts are hidden strings: the file is named after the view
		File file = dir.resolve("second").toFile();
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			assertEquals("gif", reader.getFormatName());
			assertTrue(reader.getNumImages(true) >= 2);
			assertEquals(40, reader.getWidth(0));
		} finally {
			file.delete();
		}
	}

	/** A file that can't be written starts no recording: stop stays off; a writable folder chosen next records. */
	@Test
	void unwritableFileStartsNoRecording(@TempDir Path dir) throws Exception {
		JFrame views = show("only");
		RecordDialog dialog = open(dir.resolve("missing/out.gif").toString());
		SwingUtilities.invokeAndWait(() -> {
			List<AbstractButton> buttons = buttons(dialog);
			buttons.get(0).doClick();
			assertFalse(buttons.get(2).isEnabled());
			assertFalse(buttons.get(0).isSelected());
			((JTextField) parts(dialog, JTextField.class).get(0)).setText(dir.toString());
			buttons.get(0).doClick();
			assertTrue(buttons.get(2).isEnabled());
			buttons.get(2).doClick();
			dialog.dispose();
			views.dispose();
		});
	}
}

/*
 * Drives the image adjuster through its static run button and progress bar: a folder entry holding
 * a data file and a PNG is adjusted and its first pixel checked, then the REINIT action puts it
 * back. Window state is reached by reflection on private fields, and each run is awaited by
 * polling the progress bar.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindowTest {
	@TempDir
	Path dir;

	private static int pixel(Path image) throws Exception {
		// Reads the top-left pixel; the mask drops the alpha byte so the result compares with a
		// plain 0xRRGGBB value.
		return ImageIO.read(image.toFile()).getRGB(0, 0) & 0xFFFFFF;
	}

	private static void run(MainWindow window) throws Exception {
		SwingUtilities.invokeAndWait(MainWindow.runButton::doClick);
		// Waits at most 10 seconds for the bar to reach 100; a run that never gets there falls
		// through to the checks.
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(100);
		} while (MainWindow.progressBar.getValue() < 100 && System.currentTimeMillis() < end);
		Thread.sleep(300);
		// Setting the bar back to 0 keeps the next run's wait from ending at once on the old 100.
		SwingUtilities.invokeAndWait(() -> MainWindow.progressBar.setValue(0));
	}

	@Test
	void adjustsTheImageOfEachEntryOfTheFolderAndReinitPutsItBack() throws Exception {
		Path entry = Files.createDirectories(dir.resolve("entry"));
		Files.writeString(entry.resolve("scan.dat"), "scan");
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		// Only pixel (0,0) is set; at 0xC8C8C8 an adjusted value shows as lower and a restored one
		// as equal.
		image.setRGB(0, 0, 0xC8C8C8);
		Path png = entry.resolve("image.png");
		ImageIO.write(image, "png", png.toFile());
		SwingUtilities.invokeAndWait(() -> MainWindow.main(new String[0]));
		java.lang.reflect.Field field = MainWindow.class.getDeclaredField("mainWindow");
		field.setAccessible(true);
		MainWindow window = (MainWindow) field.get(null);
		java.lang.reflect.Field path = MainWindow.class.getDeclaredField("pathField");
		path.setAccessible(true);
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					((JTextField) path.get(null)).setText(entry.toString());
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
				// the value field must hold a number before Run starts
				window.valueField.setText("half");
				// keyReleased is called by hand, with no event, to make the listener check the
				// field's text again.
				new ValueKeyListener(window).keyReleased(null);
				assertFalse(MainWindow.runButton.isEnabled());
				window.valueField.setText("0.25");
				new ValueKeyListener(window).keyReleased(null);
				assertTrue(MainWindow.runButton.isEnabled());
			});
			// scan.dat and image.png are both entries of the folder whose image is image.png
			run(window);
			int adjusted = pixel(png);
			// Packed as an int, a darker grey compares lower; the hex text shows the value if the
			// check fails.
			assertTrue(adjusted < 0xC8C8C8, Integer.toHexString(adjusted));
			// The first run keeps the unchanged image beside the adjusted one under the _orig
			// name.
			assertEquals(0xC8C8C8, pixel(entry.resolve("image_orig.png")));

			SwingUtilities.invokeAndWait(() -> {
				for (java.util.Enumeration<javax.swing.AbstractButton> e = radios(window); e.hasMoreElements();) {
					javax.swing.AbstractButton b = e.nextElement();
					// Buttons are told apart by the ActionHolder model each carries, not by label;
					// the REINIT one is clicked.
					if (((ActionHolder) b.getModel()).type == ActionType.REINIT) {
						b.doClick();
					}
				}
			});
			run(window);
			// REINIT brings the pixel back to its starting value.
			assertEquals(0xC8C8C8, pixel(png));
		} finally {
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}

	private static java.util.Enumeration<javax.swing.AbstractButton> radios(MainWindow window) {
		try {
			java.lang.reflect.Field group = MainWindow.class.getDeclaredField("actionGroup");
			group.setAccessible(true);
			return ((javax.swing.ButtonGroup) group.get(window)).getElements();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

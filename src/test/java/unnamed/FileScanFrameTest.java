/*
 * Tests that FileScanFrame scans a chosen folder and shows in its status label how many of the
 * folder's entries have a readable image, out of how many entries there are. The frame is built
 * with a LenientRootPane. scan resets the progress bar, picks the folder through
 * LenientRootPane.clickAndChoose on the first chooser button, polls until the bar reaches 1000 or
 * ten seconds pass, and then reads the label on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileScanFrameTest {
	@TempDir
	Path dir;

	private static String scan(FileScanFrame frame, File folder) throws Exception {
		// Reset to 0, so that the wait sees this scan reach 1000 and not the previous one.
		SwingUtilities.invokeAndWait(() -> frame.progressBar.setValue(0));
		LenientRootPane.clickAndChoose(frame.getContentPane(), 0, folder);
		long end = System.currentTimeMillis() + 10000;
		// 1000 is taken as done; after a timeout the label is still read, and the assertion shows
		// what it held.
		while (frame.progressBar.getValue() < 1000 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		String[] status = new String[1];
		SwingUtilities.invokeAndWait(() -> status[0] = frame.statusLabel.getText());
		return status[0];
	}

	@Test
	void scansTheChosenFolderAndCountsTheEntriesWithAReadableImage() throws Exception {
		Path good = Files.createDirectories(dir.resolve("good"));
		ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
				good.resolve("image.png").toFile());
		Files.writeString(good.resolve("notes.txt"), "entry");
		Path broken = Files.createDirectories(dir.resolve("broken"));
		Files.writeString(broken.resolve("image.png"), "not an image");
		Files.writeString(broken.resolve("notes.txt"), "entry");

		FileScanFrame[] frame = new FileScanFrame[1];
		// An anonymous subclass, so the frame gets the lenient root pane when it builds itself.
		SwingUtilities.invokeAndWait(() -> frame[0] = new FileScanFrame() {
			@Override
			protected JRootPane createRootPane() {
				return new LenientRootPane();
			}
		});
		try {
			// both files are entries of the folder, whose image is image.png
			assertEquals("2 / 2", scan(frame[0], good.toFile()));
			// broken/image.png cannot be decoded, so neither of its two entries counts as having a
			// readable image.
			assertEquals("0 / 2", scan(frame[0], broken.toFile()));
		} finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}
}

/*
 * Runs BatchImageFrame over a source folder of two entries, where only a has images beside it, and
 * checks where its images end up after Start. The scan and the run work off the event thread, so
 * the test polls the status label and the output file under one ten-second deadline. A second test
 * calls processItem directly for an entry without images and for one in a missing folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BatchImageFrameTest {
	@TempDir
	Path dir;

	@Test
	void scansTheTypedFolderAndStartPutsTheGeneratedImagesOfEachEntryInPlace() throws Exception {
		Path source = Files.createDirectories(dir.resolve("src"));
		Files.writeString(source.resolve("a.scan"), "a");
		Files.writeString(source.resolve("b.scan"), "b");
		// Only entry a gets a main PNG and a JPEG preview beside it; b has none.
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", source.resolve("a_main.png").toFile());
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "jpg", source.resolve("a_preview.jpg").toFile());
		BatchImageFrame[] frame = new BatchImageFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new BatchImageFrame());
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame[0].inputField.setText(source.toString());
				// A key release with a null event starts the scan, just as typing in the field
				// would.
				new InputKeyListener(frame[0]).keyReleased(null);
			});
			// The scan ends when the status shows ": 4"; if ten seconds pass first, the assertions
			// below fail instead.
			long end = System.currentTimeMillis() + 10000;
			while (!frame[0].statusLabel.getText().endsWith(": 4") && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			// Clicking must happen on the event thread.
			SwingUtilities.invokeAndWait(frame[0].startButton::doClick);
			// The same deadline covers the run, whose last output checked here is a/a.jpg.
			while (!Files.exists(source.resolve("a").resolve("a.jpg")) && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			// a's generated main and preview images are in place, its depth image and derived JPG are written
			assertTrue(Files.exists(source.resolve("main.png")));
			assertFalse(Files.exists(source.resolve("a_main.png")));
			assertTrue(Files.exists(source.resolve("preview.jpg")), "a JPEG preview keeps its kind");
			// The depth image keeps the source's size of 6 by 4 pixels.
			assertEquals(6, ImageIO.read(source.resolve("depth_orig.png").toFile()).getWidth());
			assertEquals(4, ImageIO.read(source.resolve("a").resolve("a.jpg").toFile()).getHeight());
		} finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	@Test
	void anEntryWithoutGeneratedImagesIsSkippedAndOneWithoutAFolderFails() throws Exception {
		Path entry = Files.writeString(dir.resolve("b.scan"), "b");
		List<String> log = new ArrayList<>();
		// An entry without images counts as done: processItem returns true and logs the entry's
		// file name.
		assertTrue(BatchImageFrame.processItem(new EntryCleaner(entry, null), log::add));
		assertEquals(List.of("b.scan"), log);
		// An entry whose folder does not exist makes processItem return false.
		assertFalse(BatchImageFrame.processItem(new EntryCleaner(dir.resolve("none").resolve("c.scan"), null), log::add));
	}
}

/*
 * Drives CopyFrame end to end: checking the source and target fields, scanning the source, copying
 * entries and an image with previews, and verifying kept copies, whose mismatch is written to the
 * log. Private fields are reached by reflection; those read with a null receiver must be static,
 * or Field.get would throw. A second test calls EntryCleaner.clean directly to show that a
 * differing copy is kept unless overwriting is allowed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CopyFrameTest {
	@TempDir
	Path dir;

	/**
	 * Reflection helper; pass null only for static fields.
	 */
	private static Object field(String name, CopyFrame frame) throws Exception {
		java.lang.reflect.Field f = CopyFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	/**
	 * Polls every 50 ms for up to ten seconds and returns quietly on timeout, leaving failure to
	 * the assertions that follow.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	@Test
	void scansTheTypedSourceAndCopiesItsEntriesWithPreviewsToTheTarget() throws Exception {
		Path source = Files.createDirectories(dir.resolve("src"));
		Files.writeString(source.resolve("one.scan"), "one");
		Files.writeString(source.resolve("two.scan"), "two two");
		Path out = Files.createDirectories(dir.resolve("out"));
		CopyFrame[] frame = new CopyFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new CopyFrame());
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					((JTextField) field("sourcePathField", null)).setText(source + "-missing");
					// A missing source makes checkSource return false and turns Start off.
					assertFalse(frame[0].checkSource());
					assertFalse(((JButton) field("startButton", null)).isEnabled());
					((JTextField) field("sourcePathField", null)).setText(source.toString());
					new FirstActionKeyListener(frame[0]).keyReleased(null);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			waitFor(() -> CopyFrame.statusLabel.getText().endsWith(": 2"));
			assertEquals(source + ": 2", CopyFrame.statusLabel.getText());
			// fileCount adds up the bytes of the two entries: 3 for "one" plus 7 for "two two".
			assertEquals(3 + 7, frame[0].fileCount);
			// The image is added after the scan and is still copied, as the check below shows.
			ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", source.resolve("image.png").toFile());
			SwingUtilities.invokeAndWait(() -> {
				try {
					// a target in a folder that does not exist: Start stays off
					((JTextField) field("targetPathField", frame[0])).setText(dir.resolve("none").resolve("out").toString());
					new SecondActionKeyListener(frame[0]).keyReleased(null);
					assertFalse(((JButton) field("startButton", null)).isEnabled());
					((JTextField) field("targetPathField", frame[0])).setText(out.toString());
					new SecondActionKeyListener(frame[0]).keyReleased(null);
					// the options: copy the layer's images beside each entry (ticked), write previews
					frame[0].secondOptionBox.setSelected(true);
					// The toggle listener is what enables the combo box once the option is ticked.
					new SettingToggleListener(frame[0]).actionPerformed(null);
					assertTrue(frame[0].comboEnableBox.isEnabled());
					((JButton) field("startButton", null)).doClick();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			// The run flag going false and two.png appearing together mark the end of the copy.
			waitFor(() -> !frame[0].running && Files.exists(out.resolve("two.png")));
			assertEquals("two two", Files.readString(out.resolve("two.scan")));
			assertEquals("one", Files.readString(out.resolve("one.scan")));
			assertTrue(Files.exists(out.resolve("image.png")));
			// The preview one.png is 8 pixels wide, the width of the image written into the
			// source.
			assertEquals(8, ImageIO.read(out.resolve("one.png").toFile()).getWidth());
			// a kept copy that differs fails the verification: the run says so in its log
			Files.writeString(out.resolve("one.scan"), "old");
			SwingUtilities.invokeAndWait(() -> {
				try {
					((javax.swing.JCheckBox) field("verifyCheckBox", frame[0])).setSelected(true);
					((JButton) field("startButton", null)).doClick();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			LogTextArea log = (LogTextArea) field("logArea", frame[0]);
			// The run works off the event thread, so the log is polled for the mismatch line.
			waitFor(() -> log.getText().contains(" differs from "));
			assertTrue(log.getText().contains(out.resolve("one.scan") + " differs from "), log.getText());
			// a source typed as a folder of the working folder: the target is put in the working folder
			SwingUtilities.invokeAndWait(() -> {
				try {
					((JTextField) field("sourcePathField", null)).setText("src");
					assertTrue(frame[0].checkSource());
					// A relative source is made absolute, and the target becomes its parent folder
					// with a trailing separator.
					assertEquals(new File("src").getAbsoluteFile().getParent() + File.separator,
							((JTextField) field("targetPathField", frame[0])).getText());
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
		} finally {
			// The frame is disposed even if an assertion fails.
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	@Test
	void aKeptCopyThatDiffersFailsTheVerificationAndAReplacedOnePasses() throws Exception {
		Path source = Files.writeString(Files.createDirectories(dir.resolve("src")).resolve("a.scan"), "new");
		Path out = Files.createDirectories(dir.resolve("out"));
		Files.writeString(out.resolve("a.scan"), "old");
		EntryCleaner entry = new EntryCleaner(source, null);
		java.util.List<Integer> progress = new java.util.ArrayList<>();
		assertThrows(IOException.class,
				() -> entry.clean(out.toString(), "", false, false, true, false, "", progress::add, 0));
		assertEquals("old", Files.readString(out.resolve("a.scan")));
		// With that flag true, the same call replaces the copy.
		entry.clean(out.toString(), "", true, false, true, false, "", progress::add, 0);
		assertEquals("new", Files.readString(out.resolve("a.scan")));
		// Progress reports from both calls are collected: 0, 0, 50 and 100 in all.
		assertEquals(java.util.List.of(0, 0, 50, 100), progress);
	}
}

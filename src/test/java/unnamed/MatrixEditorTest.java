/*
 * Tests the pose editor that the launcher shows: a dropped E57 file fills its translation, and
 * recalculate turns the pose's rotation into an axis and an angle. The editor's private methods
 * and fields are reached by reflection and used on the event thread, and the scan file is a single
 * E57 page built by hand.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32C;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatrixEditorTest {
	@TempDir
	Path dir;

	/** The editor that the program's launcher shows. */
	private static MatrixEditor launched() throws Exception {
		// Runs the launcher on the event thread, then takes the last visible MatrixEditor among
		// all open windows; null if none shows.
		SwingUtilities.invokeAndWait(new MainWindowLauncher());
		MatrixEditor editor = null;
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w instanceof MatrixEditor && w.isVisible()) {
				editor = (MatrixEditor) w;
			}
		}
		return editor;
	}

	private static Object field(MatrixEditor editor, String name) throws Exception {
		java.lang.reflect.Field f = MatrixEditor.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(editor);
	}

	@Test
	void aDroppedScanFileShowsItsPoseAndRecalculateGivesItsAxisAndAngle() throws Exception {
		// an E57 file whose scan is turned a quarter turn about z and moved by (1, 2, 3)
		byte[] xml = ("<e57Root><data3D><vectorChild><pose><rotation><w>0.7071067811865476</w><x>0</x><y>0</y>"
				+ "<z>0.7071067811865476</z></rotation><translation><x>1</x><y>2</y><z>3</z></translation></pose>"
				+ "</vectorChild></data3D></e57Root>").getBytes(StandardCharsets.UTF_8);
		// One 1024-byte page, little-endian as E57 requires.
		ByteBuffer page = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		// The E57 signature, then version 1.0.
		page.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0);
		// File length, XML offset 48 (just after this 48-byte header), XML length and page size;
		// the XML follows at byte 48.
		page.putLong(1024).putLong(48).putLong(xml.length).putLong(1024).put(xml);
		CRC32C crc = new CRC32C();
		crc.update(page.array(), 0, 1020);
		// E57 ends each page with a CRC-32C of its first 1020 bytes, stored big-endian in the last
		// four.
		page.order(ByteOrder.BIG_ENDIAN).putInt(1020, (int) crc.getValue());
		Path scan = Files.write(dir.resolve("scan.e57"), page.array());

		MatrixEditor shown = launched();
		java.lang.reflect.Method drop = MatrixEditor.class.getDeclaredMethod("onFilesDropped", File[].class);
		drop.setAccessible(true);
		java.lang.reflect.Method recalculate = MatrixEditor.class.getDeclaredMethod("recalculate");
		recalculate.setAccessible(true);
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					drop.invoke(shown, (Object) new File[] { dir.resolve("missing.e57").toFile() });
					// A file that isn't there leaves no translation.
					assertNull(field(shown, "translation"));
					drop.invoke(shown, (Object) new File[] { scan.toFile() });
					assertEquals(new ranges.Vector32(1, 2, 3), field(shown, "translation"));
					recalculate.invoke(shown);
					ranges.Vector3 axis = (ranges.Vector3) field(shown, "rotationAxis");
					assertEquals(1, axis.z, 1e-9);
					// The quaternion has w = z = cos 45°, so the turn is 2·acos(0.7071) = π/2
					// about (0,0,1).
					assertEquals(Math.PI / 2, (double) field(shown, "rotationAngle"), 1e-6);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
		} finally {
			SwingUtilities.invokeAndWait(shown::dispose);
		}
	}

	@Test
	void recalculateBeforeAnyFileShowsNoTurnAndNoMove() throws Exception {
		MatrixEditor shown = launched();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					((javax.swing.JButton) field(shown, "recalculateButton")).doClick();
					// With no file dropped, the shown translation is zero and the angle 0.
					assertEquals(new ranges.Vector32(), field(shown, "displayedTranslation"));
					assertEquals(0.0, (double) field(shown, "rotationAngle"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
		} finally {
			SwingUtilities.invokeAndWait(shown::dispose);
		}
	}
}

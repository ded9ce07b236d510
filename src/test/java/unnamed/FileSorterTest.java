/*
 * Tests FileSorter's conversion of images into counterpart files. processDirectory walks a folder
 * and its subfolders: a.png gets a byte-identical a.pngx, sub/b.pngx gets sub/b.png, the sources
 * stay and a non-image gets no counterpart. processFile re-encodes a PNG that carries a .jpg name,
 * so its .jpgx holds a real JPG, and it writes nothing for a missing file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSorterTest {
	@TempDir
	Path temp;

	private Path image(String name, int rgb) throws Exception {
		// A 6 by 4 image with one coloured pixel, so different colours give files with different
		// bytes.
		BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
		image.setRGB(2, 1, rgb);
		Path file = temp.resolve(name);
		Files.createDirectories(file.getParent());
		ImageIO.write(image, "png", file.toFile());
		return file;
	}

	@Test
	void turnsEachImageOfAFolderIntoItsCounterpart() throws Exception {
		Path plain = image("a.png", 0xFF0000);
		// Placed in a subfolder to show that the walk goes below the top folder and turns .pngx
		// back into .png.
		Path altered = image("sub/b.pngx", 0x00FF00);
		Files.write(temp.resolve("notes.txt"), new byte[] { 1 });
		new FileSorter().processDirectory(temp);
		assertArrayEquals(Files.readAllBytes(plain), Files.readAllBytes(temp.resolve("a.pngx")));
		assertArrayEquals(Files.readAllBytes(altered), Files.readAllBytes(temp.resolve("sub/b.png")));
		assertTrue(Files.exists(plain), "the source stays");
		assertFalse(Files.exists(temp.resolve("notes.pngx")));
	}

	@Test
	void anImageUnderAnotherFormatsNameIsEncodedAnew() throws Exception {
		Path misnamed = image("c.jpg", 0xFFFFFF);
		new FileSorter().processFile(misnamed);
		Path target = temp.resolve("c.jpgx");
		// detect must report JPG as the original format, which shows that the content was
		// re-encoded rather than copied; the width of 6 shows it still decodes.
		assertEquals(ImageFormat.JPG, ImageFormat.detect(target.toFile()).original());
		assertEquals(6, ImageIO.read(target.toFile()).getWidth());
		// A missing source produces no output and no exception.
		new FileSorter().processFile(temp.resolve("missing.png"));
		assertFalse(Files.exists(temp.resolve("missing.pngx")));
	}
}

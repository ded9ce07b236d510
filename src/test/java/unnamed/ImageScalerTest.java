/*
 * Tests ImageScaler.processImage on a 40 by 30 grey image with a darker 20 by 4 title. With the
 * last argument false, the image is scaled by 0.75 and the title is drawn unchanged along the
 * bottom, stretched to the full width. With true, the image stays as it is and the title is
 * brightened instead.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageScalerTest {
	@TempDir
	Path temp;

	private static BufferedImage filled(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		return image;
	}

	@Test
	void darkensTheImageOrTheTitleThatItDrawsAlongTheBottom() throws Exception {
		// main stops at its hidden property key, so the image is processed as main processes it
		Path input = temp.resolve("in.png");
		ImageIO.write(filled(40, 30, 0x808080), "png", input.toFile());
		BufferedImage title = filled(20, 4, 0x404040);

		BufferedImage dark = ImageScaler.processImage(input, null, 0.75, title, false);
		// 0x80 is 128, and 128 × 0.75 = 96, which is 0x60.
		assertEquals(0x606060, dark.getRGB(5, 5) & 0xFFFFFF, "image darkened by a quarter");
		assertEquals(0x404040, dark.getRGB(39, 29) & 0xFFFFFF, "title as it is, stretched to the full width");
		// Stretched from 20 to 40 wide, the 4-row title becomes 8 rows, 22 to 29, so row 21 is
		// still image.
		assertEquals(0x606060, dark.getRGB(39, 21) & 0xFFFFFF, "twice as wide, so twice as high");

		BufferedImage bright = ImageScaler.processImage(input, null, 0.75, title, true);
		assertEquals(0x808080, bright.getRGB(5, 5) & 0xFFFFFF, "image as it is");
		// 0x40 is 64, and 64 × 1.25 = 80, which is 0x50.
		assertEquals(0x505050, bright.getRGB(39, 29) & 0xFFFFFF, "title brightened by a quarter");
	}
}

/*
 * Checks the tile cutter on a 320 by 160 image: each processTile call writes a bordered tile named
 * by its column and then its row, plus a thumbnail a quarter of its size. The tests read those
 * files back and check their sizes for an inner tile, the last tile of the last row and a tile of
 * the first column.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageSplitterTest {
	@TempDir
	Path temp;

	@Test
	void cutsBorderedTilesAndTheirThumbnails() throws Exception {
		// main's image path is hidden, so the tiles are cut as main cuts them: 38 x 19 tiles, 8-pixel border
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_3BYTE_BGR);
		for (int x = 0; x < 320; x++) {
			// Gives row 100 a value that changes with x, so the image is not one flat colour.
			image.setRGB(x, 100, x << 16);
		}
		// The strips along the image's left and right edges, passed to every processTile call.
		BufferedImage left = ImageUtils.copyImage(ImageUtils.crop(image, 0, 0, 8, 160));
		BufferedImage right = ImageUtils.copyImage(ImageUtils.crop(image, 311, 0, 8, 160));
		String out = temp.toString() + File.separator;
		ImageSplitter splitter = new ImageSplitter();
		// Index 5*38+5 = 195 is column 195 % 38 = 5 and row 195 / 38 = 5, hence t 55 and t55;
		// 18*38+37 = 721 is column 37 and row 18, hence t 3718.
		splitter.processTile(image, 8, 38, 19, 19, 5 * 38 + 5, out, "t", left, right);
		splitter.processTile(image, 8, 38, 19, 19, 18 * 38 + 37, out, "t", left, right);

		BufferedImage tile = ImageIO.read(new File(out + "t 55.jpg"));
		assertEquals(24, tile.getWidth(), "8 core pixels and a border on each side");
		assertEquals(24, tile.getHeight());
		assertEquals(6, ImageIO.read(new File(out + "t55.jpg")).getWidth(), "a quarter for the thumbnail");
		BufferedImage corner = ImageIO.read(new File(out + "t 3718.jpg"));
		assertEquals(24, corner.getWidth(), "the wrap-around strip of the image's right margin before its left edge");
		assertEquals(24, corner.getHeight());
	}

	@Test
	void aTileOfTheFirstColumnIsPaddedToFullWidth() throws Exception {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_3BYTE_BGR);
		BufferedImage left = ImageUtils.copyImage(ImageUtils.crop(image, 0, 0, 8, 160));
		BufferedImage right = ImageUtils.copyImage(ImageUtils.crop(image, 311, 0, 8, 160));
		String out = temp.toString() + File.separator;
		// Index 5*38 = 190 is column 0 and row 5, hence t 05.
		new ImageSplitter().processTile(image, 8, 38, 19, 19, 5 * 38, out, "t", left, right);

		BufferedImage tile = ImageIO.read(new File(out + "t 05.jpg"));
		assertEquals(24, tile.getWidth(), "8 core pixels, a border on each side");
		assertEquals(24, tile.getHeight());
	}
}

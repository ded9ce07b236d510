/*
 * Cuts one image into a grid of square tiles, each grown by a border of surrounding pixels, and
 * writes every tile plus a quarter-size copy as JPG. main reads the source, saves strips from its
 * left and right edges, and calls processTile for each tile index in row-major order. processTile
 * maps the index to a grid cell, crops with the border, and for tiles on either side edge fills
 * the missing border from the saved strips. Paths and console text come from a static string
 * table.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageSplitter {
	int margin, count = 0;

	public ImageSplitter() {
		margin = 10;
		count = 0;
	}

	public static void main(String[] Args) throws IOException {
		int[] debug = ConfigLoader.getFlags();
		ImageSplitter splitter = new ImageSplitter();

		String path = strings[8] + strings[10],
				out = strings[0],
				name = strings[10].substring(0, strings[10].lastIndexOf(""));
		BufferedImage img = null;
		try {
			img = ImageIO.read(new File(path));
		} catch (Exception e) {
			System.out.println(strings[1]);
		}
		int width = img.getWidth();
		int height = img.getHeight();
		int borderthickness = 8;
		// 38 columns and 19 rows give nTotal = 38 * 19 = 722 tiles.
		int nXPieces = 38;
		int nYPieces = nXPieces / 2;
		int pixWEach = nYPieces;
		// The left strip is the first 8 columns; the right strip starts at width - 9, so for width
		// 1000 it covers columns 991 to 998.
		BufferedImage LeftMarginExtension = ImageUtils.crop(img, 0, 0, borderthickness, height);
		BufferedImage RightMarginExtension = ImageUtils.crop(img, width - 1 - borderthickness, 0, borderthickness, height);
		LeftMarginExtension = ImageUtils.copyImage(LeftMarginExtension);
		RightMarginExtension = ImageUtils.copyImage(RightMarginExtension);
		ImageUtils.saveToPath(LeftMarginExtension, out + strings[9], ImageFormat.JPG);
		ImageUtils.saveToPath(RightMarginExtension, out + strings[11], ImageFormat.JPG);
		int nTotal = nXPieces * nYPieces;
		int i = 0;
		// with flags present the first tile is processed before the bound check
		boolean skipCheck = debug != null;
		while (skipCheck || i < nTotal) {
			skipCheck = false;
			splitter.processTile(img, borderthickness, nXPieces, nYPieces, pixWEach, i, out, name, LeftMarginExtension,
					RightMarginExtension);
			System.out.println(strings[2] + (i + 1) + "" + nTotal);
			i++;
		}
	}

	/**
	 * Only img's width is read, and the output type comes from borderl.
	 */
	public void processTile(BufferedImage img, int borderthickness, int nXPieces, int nYPieces, int pixWEach, int tileIdx, String out,
			String name, BufferedImage borderl, BufferedImage borderr) {

		BufferedImage preview_img = null;

		int width = img.getWidth();
		int type = borderl.getType();
		// Core tile size; e.g. width 1000 gives (1000 - 16) / 38 = 25, with the remainder dropped.
		int pixWEach_Core = (width - 2 * borderthickness) / nXPieces;

		// Row-major index to cell: tileIdx 40 gives y = 1, x = 2.
		int y = tileIdx / nXPieces, x = tileIdx - nXPieces * y;
		System.out.println(strings[3] + x + "" + y);

		// Cells count from the far corner: with core 25, x = 2 gives left = 35 * 25 = 875 and y =
		// 1 gives top = 17 * 25 = 425, and newW = 25 + 16 = 41. ext marks a side-edge column and
		// pad marks row 0.
		int left = (nXPieces - 1 - x) * pixWEach_Core, top = (nYPieces - 1 - y) * pixWEach_Core, ext = 1, pad = 0, newW = pixWEach_Core
				+ 2 * borderthickness, newH = newW;

		String extending_side = "";

		Rectangle area = null;
		// The last column sits at left = 0, so the crop cannot reach further left and loses one
		// border width.
		if (x == nXPieces - 1) {
			extending_side = strings[12];
			if (y == nYPieces - 1)
				area = new Rectangle(left, top, newW - borderthickness, newH);
			else if (y == 0) {
				// Row 0 drops one border width from the height.
				area = new Rectangle(left, top - borderthickness, newW - borderthickness, newH - borderthickness);
				pad = 1;
			} else
				area = new Rectangle(left, top - borderthickness, newW - borderthickness, newH);
		} else if (x == 0) {
			extending_side = strings[6];
			if (y == nYPieces - 1)
				area = new Rectangle(left - borderthickness, top, newW - borderthickness, newH);
			else if (y == 0) {
				area = new Rectangle(left - borderthickness, top - borderthickness, newW - borderthickness, newH - borderthickness);
				pad = 1;
			} else
				area = new Rectangle(left - borderthickness, top - borderthickness, newW - borderthickness, newH);
		} else {
			ext = 0;
			if (y == nYPieces - 1)
				area = new Rectangle(left - borderthickness, top, newW, newH);
			else if (y == 0) {
				area = new Rectangle(left - borderthickness, top - borderthickness, newW, newH - borderthickness);
				pad = 1;
			} else
				area = new Rectangle(left - borderthickness, top - borderthickness, newW, newH);
		}

		BufferedImage splitted_img = ImageUtils.crop(img, area.x, area.y, area.width,
				area.height);
		splitted_img = ImageUtils.copyImage(splitted_img);

		preview_img = splitted_img;
		// A composite canvas is built for side-edge tiles, or for row-0 tiles whose side is not
		// strings[6].
		if (ext == 1 || pad == 1)
			if (ext == 1 || !extending_side.equals(strings[6])) {
				Object cpy = ImageUtils.getPixelData(splitted_img);
				preview_img = new BufferedImage(newW, newH, type);
				int bx = 0;
				// For the strings[12] side the crop is shifted right by one border to leave room
				// for the strip on the left.
				if (extending_side.equals(strings[12]))
					bx = borderthickness;
				preview_img.getRaster().setDataElements(bx, 0, splitted_img.getWidth(),
						splitted_img.getHeight(), cpy);

				// The strip starts at the same row as the crop: one border above top, or at top
				// for the last row.
				int h = top - borderthickness;
				if (y == nYPieces - 1)
					h = top;

				int w = newH;
				if (y == 0)
					w -= borderthickness;

				BufferedImage sideImg = null;
				if (extending_side.equals(strings[12])) {
					// The strings[12] side is the image's left edge but takes pixels from the
					// right-edge strip, so the image wraps horizontally.
					sideImg = ImageUtils.crop(borderr, 0, h, borderthickness, w);
					bx = 0;
				} else if (extending_side.equals(strings[6])) {
					sideImg = ImageUtils.crop(borderl, 0, h, borderthickness, w);
					bx = newW - borderthickness;
				}
				if (sideImg != null) {
					cpy = ImageUtils.getPixelData(sideImg);
					preview_img.getRaster().setDataElements(bx, 0, borderthickness, w, cpy);
				}
			}

		// Thumbnail side is a quarter of the padded width, e.g. 41 / 4 = 10.
		BufferedImage cachedImage = ImageUtils.scale(preview_img, newW / 4,
				newW / 4);
		ImageFormat fmt = ImageFormat.JPG;
		// The full tile is named from out, name, a space, then x and y.
		ImageUtils.saveToFile(preview_img,
				new File(out + name + " " + x + "" + y + fmt.getExtension()),
				fmt);
		ImageUtils.saveToFile(cachedImage, new File(out + name + strings[5]
				+ x + "" + y + fmt.getExtension()), fmt);
	}

	/**
	 * Bumps the shared counter and prints it.
	 */
	public void incrementCount() {
		count++;
		System.out.println(strings[7] + count);
	}

	/**
	 * Filled once by the same two-block decoding as in FileScanner2, with its own keys and masks.
	 */
	private static final String[] strings;
	static {
		// unpacks the XOR-encoded string table from two packed blocks
		String[] s = new String[14];
		int cp = 0;
		String str = "";
		int len = str.length();
		int x = '(';
		int off = -1;
		int key = 92;
		boolean second = false;
		java.util.Arrays.fill(s, "");
		while (len > 0) {
			off++;
			char[] t = str.substring(off, off + x).toCharArray();
			int y = 0;
			do {
				int mask;
				switch (y % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 4;
					break;
				case 5:
					mask = 54;
					break;
				default:
					mask = 5;
					break;
				}
				t[y] = (char) (t[y] ^ (key ^ mask));
				y++;
			} while (y < t.length);

			String value = new String(t).intern();
			s[cp++] = value;
			off += x;
			if (off < len) {
				x = str.charAt(off);
				continue;
			}
			if (second)
				break;
			second = true;
			off = -1;
			str = "";
			len = "".length();
			x = 4;
			key = 100;
		}

		strings = s;
	}
}

package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads an image from a URL as an icon of a given size.
 * A missing or unreadable image gives a blank (transparent) icon of that size,
 * so a button or label keeps its layout when an image is absent.
 */
public class IconLoader2 {

	private IconLoader2() {
	}

	/**
	 * The image at {@code url}, scaled (keeping its proportions) and centred in a
	 * square of {@code size} pixels; a blank icon of that size when the image is missing.
	 */
	public static ImageIcon load(URL url, int size) {
		int side = Math.max(1, size);
		BufferedImage image = readImage(url);
		if (image == null) {
			return new ImageIcon(blankImage(side));
		}
		return new ImageIcon(scale(image, side));
	}

	/** Same as {@link #load(URL, int)}. */
	public static ImageIcon loadIcon(URL url, int size) {
		return load(url, size);
	}

	/** The image at {@code url}, or null when there is none or it can't be read. */
	static BufferedImage readImage(URL url) {
		if (url == null) {
			return null;
		}
		try {
			return ImageIO.read(url);
		} catch (IOException | RuntimeException exception) {
			return null;
		}
	}

	/** A transparent image of {@code size} by {@code size} pixels. */
	static BufferedImage blankImage(int size) {
		int side = Math.max(1, size);
		return new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * {@code image} scaled to fit a square of {@code size} pixels, keeping its
	 * proportions, centred on a transparent background.
	 */
	static BufferedImage scale(BufferedImage image, int size) {
		int side = Math.max(1, size);
		int width = image.getWidth();
		int height = image.getHeight();
		double factor = Math.min((double) side / width, (double) side / height);
		int targetWidth = Math.max(1, (int) Math.round(width * factor));
		int targetHeight = Math.max(1, (int) Math.round(height * factor));

		BufferedImage current = toArgb(image);
		// Halve step by step while shrinking a lot, so the result keeps its detail
		while (current.getWidth() / 2 >= targetWidth && current.getHeight() / 2 >= targetHeight) {
			current = draw(current, current.getWidth() / 2, current.getHeight() / 2);
		}
		if (current.getWidth() != targetWidth || current.getHeight() != targetHeight) {
			current = draw(current, targetWidth, targetHeight);
		}
		if (targetWidth == side && targetHeight == side) {
			return current;
		}
		BufferedImage result = blankImage(side);
		Graphics2D graphics = result.createGraphics();
		try {
			graphics.drawImage(current, (side - targetWidth) / 2, (side - targetHeight) / 2, null);
		} finally {
			graphics.dispose();
		}
		return result;
	}

	private static BufferedImage toArgb(BufferedImage image) {
		if (image.getType() == BufferedImage.TYPE_INT_ARGB) {
			return image;
		}
		return draw(image, image.getWidth(), image.getHeight());
	}

	private static BufferedImage draw(BufferedImage source, int width, int height) {
		BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = target.createGraphics();
		try {
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.drawImage(source, 0, 0, width, height, null);
		} finally {
			graphics.dispose();
		}
		return target;
	}
}

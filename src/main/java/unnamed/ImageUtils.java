package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Image reading, writing, format conversion and pixel work for the tools.
 */
public class ImageUtils {
	/** Whether the project's image option is on; the project configuration sets it. */
	private static boolean enabled;

	public static void setEnabled(boolean enabled) {
		ImageUtils.enabled = enabled;
	}

	private ImageUtils() {
	}

	/** The file {@code name} in the data folder. */
	public static Path resolve(String name) {
		return DataDirectories.root.resolve(name);
	}

	/** The pixel size of an image file, read from its header; null when it isn't a readable image. */
	public static java.awt.Dimension readDimension(File file) {
		try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(file)) {
			java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext()) {
				return null;
			}
			javax.imageio.ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Reads an image file of any {@link ImageFormat}; null (logged) when it can't be read. */
	public static BufferedImage readImage(Path path) {
		try {
			BufferedImage image = ImageIO.read(path.toFile());
			if (image == null) {
				Log.logger.error("Not a readable image: " + path);
			}
			return image;
		} catch (IOException e) {
			Log.logger.error("Cannot read the image " + path + ": " + e.getMessage());
			return null;
		}
	}

	/** The width and height of an image file, read from its header; 0 by 0 when it can't be read. */
	public static Dimension dimensionsOf(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers != null && readers.hasNext()) {
				ImageReader reader = readers.next();
				try {
					reader.setInput(in);
					return new Dimension(reader.getWidth(0), reader.getHeight(0));
				} finally {
					reader.dispose();
				}
			}
		} catch (IOException e) {
			Log.logger.error("Cannot read the image " + file + ": " + e.getMessage());
		}
		return new Dimension();
	}

	/**
	 * Writes an image in the given format (a JPG loses the alpha channel).
	 *
	 * @throws IOException when the format is unknown or the file can't be written
	 */
	public static void writeImage(BufferedImage image, File file, ImageFormat format) throws IOException {
		if (format == null || format.formatName() == null) {
			throw new IOException("No image format for " + file);
		}
		BufferedImage output = image;
		if (format.original() == ImageFormat.JPG && image.getType() != BufferedImage.TYPE_INT_RGB
				&& image.getType() != BufferedImage.TYPE_3BYTE_BGR) {
			output = redraw(image, image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB, null);
		}
		if (!ImageIO.write(output, format.formatName(), file)) {
			throw new IOException("No " + format.formatName() + " writer for " + file);
		}
	}

	/** Writes an image in the given format; logs a failure. @return whether it was written */
	public static boolean write(BufferedImage image, File file, ImageFormat format) {
		try {
			writeImage(image, file, format);
			return true;
		} catch (IOException e) {
			Log.logger.error("Cannot write the image " + file + ": " + e.getMessage());
			return false;
		}
	}

	/** {@link #write(BufferedImage, File, ImageFormat)} to a file path. */
	public static boolean write(BufferedImage image, String path, ImageFormat format) {
		return write(image, new File(path), format);
	}

	/** Writes an image in the given format after creating the file's folder; logs a failure. */
	public static void saveToFile(BufferedImage image, File file, ImageFormat format) {
		DataDirectories.prepare(file.getAbsoluteFile());
		write(image, file, format);
	}

	/** {@link #saveToFile(BufferedImage, File, ImageFormat)} to a file path. */
	public static void saveToPath(BufferedImage image, String path, ImageFormat format) {
		saveToFile(image, new File(path), format);
	}

	/**
	 * Writes the image of {@code source} to {@code target} in the format of the target's name. Between a format and
	 * its altered twin the bytes are copied unchanged; otherwise the image is encoded anew. The source stays.
	 *
	 * @throws IOException when a format is unknown or a file can't be read or written
	 */
	public static void convert(File source, File target) throws IOException {
		ImageFormat from = ImageFormat.detect(source);
		ImageFormat to = ImageFormat.forFile(target.getName());
		if (from == ImageFormat.UNKNOWN || to == ImageFormat.UNKNOWN) {
			throw new IOException("Cannot convert " + source + " to " + target);
		}
		if (from.original() == to.original()) {
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return;
		}
		BufferedImage image = ImageIO.read(source);
		if (image == null) {
			throw new IOException("Not a readable image: " + source);
		}
		writeImage(image, target, to);
	}

	/** The part of an image inside the rectangle, sharing the image's pixels. */
	public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
		return image.getSubimage(x, y, width, height);
	}

	/**
	 * A panorama turned by {@code fraction} of a full turn: its columns shifted to the left by that fraction of
	 * its width, those that leave on the left coming back on the right.
	 */
	public static BufferedImage rotate(BufferedImage image, float fraction) {
		int width = image.getWidth();
		int shift = Math.floorMod(Math.round(fraction * width), width);
		BufferedImage turned = new BufferedImage(width, image.getHeight(), plainType(image));
		java.awt.Graphics2D g = turned.createGraphics();
		g.drawImage(image, -shift, 0, null);
		g.drawImage(image, width - shift, 0, null);
		g.dispose();
		return turned;
	}

	/** A copy of an image with pixels of its own, of the same type. */
	public static BufferedImage copyImage(BufferedImage image) {
		ColorModel model = image.getColorModel();
		BufferedImage copy = new BufferedImage(model, image.getRaster().createCompatibleWritableRaster(),
				model.isAlphaPremultiplied(), null);
		image.copyData(copy.getRaster());
		return copy;
	}

	/** All pixels of an image in the layout of its raster, for {@code WritableRaster.setDataElements}. */
	public static Object getPixelData(BufferedImage image) {
		return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
	}

	/** The image scaled to the size by area averaging (for strong reductions such as thumbnails). */
	public static BufferedImage scale(BufferedImage image, int width, int height) {
		Image scaled = image.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
		return redraw(scaled, width, height, plainType(image), null);
	}

	/** The image drawn at the size with bilinear interpolation. */
	public static BufferedImage resize(BufferedImage image, int width, int height) {
		return redraw(image, width, height, plainType(image), RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	}

	/**
	 * A copy of the image with each colour channel multiplied by {@code 1 - amount}: a positive amount darkens
	 * (1 gives black), a negative one brightens. Alpha is kept.
	 */
	public static BufferedImage adjust(BufferedImage image, double amount) {
		double factor = 1.0 - amount;
		int width = image.getWidth();
		int height = image.getHeight();
		BufferedImage result = new BufferedImage(width, height, plainType(image));
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getRGB(0, y, width, 1, row, 0, width);
			for (int x = 0; x < width; x++) {
				int argb = row[x];
				row[x] = argb & 0xFF000000 | channel(argb >> 16, factor) << 16 | channel(argb >> 8, factor) << 8
						| channel(argb, factor);
			}
			result.setRGB(0, y, width, 1, row, 0, width);
		}
		return result;
	}

	private static int channel(int value, double factor) {
		return (int) Math.max(0, Math.min(255, Math.round((value & 0xFF) * factor)));
	}

	private static int plainType(BufferedImage image) {
		return image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
	}

	private static BufferedImage redraw(Image image, int width, int height, int type, Object interpolation) {
		BufferedImage result = new BufferedImage(width, height, type);
		Graphics2D graphics = result.createGraphics();
		if (interpolation != null) {
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
		}
		graphics.drawImage(image, 0, 0, width, height, null);
		graphics.dispose();
		return result;
	}

	/** The 8-bit value of one colour channel of a packed RGB pixel. */
	public static int getChannel(int pixel, Channel channel) {
		return (pixel >> channel.getShift()) & 0xFF;
	}

	/**
	 * Writes the image as the JPG file {@code <name>.jpg} in {@code folder}, making the folder if need be.
	 *
	 * @param quality the JPG quality in percent; 0 for the writer's default
	 * @return whether the file was written (a failure is logged)
	 */
	public static boolean write(BufferedImage image, Path folder, String name, int quality) {
		try {
			Files.createDirectories(folder);
			File file = folder.resolve(name + ".jpg").toFile();
			javax.imageio.ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
			javax.imageio.ImageWriteParam param = writer.getDefaultWriteParam();
			if (quality > 0) {
				param.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
				param.setCompressionQuality(quality / 100f);
			}
			try (javax.imageio.stream.ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
				writer.setOutput(out);
				writer.write(null, new javax.imageio.IIOImage(redraw(image, image.getWidth(), image.getHeight(),
						BufferedImage.TYPE_INT_RGB, null), null, null), param);
			} finally {
				writer.dispose();
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The width and height of the image file at {@code path}, read from its header; 0 x 0 when it can't be read. */
	public static java.awt.Dimension readSize(String path) {
		try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
			java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers != null && readers.hasNext()) {
				javax.imageio.ImageReader reader = readers.next();
				try {
					reader.setInput(in);
					return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
				} finally {
					reader.dispose();
				}
			}
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return new java.awt.Dimension();
	}

	/** The image scaled down to the width of the preview variant, or the image itself when it is no wider. */
	public static BufferedImage toPreview(BufferedImage image) {
		int width = ImageVariant.DEFAULT.width();
		if (image.getWidth() <= width) {
			return image;
		}
		return scale(image, width, Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth())));
	}
}

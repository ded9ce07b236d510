package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Exports images as JPG files into a new folder, for the tools that work on them.
 */
public class ImageExport {

	private ImageExport() {
	}

	/**
	 * Writes each image as a JPG file of its base name into a new temporary folder.
	 *
	 * @param quality the JPG quality in percent
	 * @return the folder
	 * @throws FileAlreadyExistsException when two images have the same base name
	 * @throws UncheckedIOException when an image can't be read or written
	 */
	public static Path export(List<Path> images, float quality) throws FileAlreadyExistsException {
		try {
			Path folder = Files.createTempDirectory("export");
			for (Path image : images) {
				Path target = folder.resolve(ImageFormat.JPG.fileName(DataDirectories.baseName(image.getFileName().toString()), false));
				if (Files.exists(target)) {
					throw new FileAlreadyExistsException(target.toString());
				}
				write(ImageIO.read(image.toFile()), target, quality / 100f);
			}
			return folder;
		} catch (FileAlreadyExistsException e) {
			throw e;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void write(BufferedImage image, Path target, float quality) throws IOException {
		if (image == null) {
			throw new IOException("Not an image: " + target);
		}
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = rgb.createGraphics();
		graphics.drawImage(image, 0, 0, null);
		graphics.dispose();
		ImageWriter writer = ImageIO.getImageWritersByFormatName(ImageFormat.JPG.formatName()).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		try (ImageOutputStream out = ImageIO.createImageOutputStream(target.toFile())) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(rgb, null, null), param);
		} finally {
			writer.dispose();
		}
	}
}

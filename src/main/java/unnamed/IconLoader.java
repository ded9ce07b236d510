package unnamed;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icons and images from the application's classpath resources, found through
 * {@link ResourceLocator}. A missing icon gives a blank (transparent) icon of the
 * asked size; a missing image gives null.
 */
public class IconLoader {

	private IconLoader() {
	}

	/**
	 * The icon {@code name} in the resource folder {@code folder}, scaled to
	 * {@code size} pixels; a blank icon of that size when the image is missing.
	 */
	public static ImageIcon load(String folder, String name, int size) {
		return IconLoader2.load(resourceUrl(String.valueOf(folder) + name), size);
	}

	/**
	 * The icon at the resource path {@code name}, scaled to {@code size} pixels;
	 * a blank icon of that size when the image is missing.
	 */
	public static ImageIcon loadIcon(String name, int size) {
		return IconLoader2.load(resourceUrl(name), size);
	}

	/** The image at the resource path {@code name} at its own size, or null when missing. */
	public static BufferedImage load(String name) {
		URL url = resourceUrl(name);
		return IconLoader2.readImage(url);
	}

	/** The resource at the path {@code name}; null for an empty name, which names no image. */
	private static URL resourceUrl(String name) {
		return name == null || name.isEmpty() ? null : ResourceLocator.resolveResourceUrl(name);
	}

	/** Same as {@link #load(String)}. */
	public static BufferedImage loadImage(String name) {
		return load(name);
	}
}

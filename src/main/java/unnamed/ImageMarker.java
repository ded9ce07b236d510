package unnamed;

import java.awt.image.BufferedImage;

import ranges.Point2;

/**
 * A marker on a page's image: a position in the image's pixels, none until it is set.
 */
public class ImageMarker {
	private final BufferedImage image;
	private Point2 position;
	private boolean visible = true;

	/** @param image the image the marker lies on; null while it is not loaded */
	public ImageMarker(BufferedImage image) {
		this.image = image;
	}

	public Point2 getPosition() {
		return position;
	}

	public void setPosition(Point2 position) {
		this.position = position;
	}

	/** The image the marker lies on; null while it is not loaded. */
	public BufferedImage getImage() {
		return image;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}

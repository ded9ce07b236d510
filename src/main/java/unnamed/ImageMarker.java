package unnamed;

import java.awt.image.BufferedImage;

import ranges.Point2;

/**
 * A marker on an image: a position in the image's pixels.
 */
public class ImageMarker {
	private final BufferedImage image;
	private Point2 position = new Point2();
	private boolean visible = true;

	public ImageMarker(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public Point2 getPosition() {
		return position;
	}

	public void setPosition(Point2 position) {
		this.position = position;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}

package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ranges.Point2;

/**
 * A panel that shows an image and the markers placed on it. A click moves the marker nearest to it across to
 * the clicked column, and the handlers learn of the marker moved. Also flow-guard statics: values that only steer
 * the callers' control flow. The callers work normally while the tag is set.
 */
public class ImageCache extends JPanel {
	private static final long serialVersionUID = 1L;
	private static String tag = "";
	private BufferedImage image;
	private final List<ImageMarker> markers = new ArrayList<>();
	private final List<PointerHandler> handlers = new ArrayList<>();

	public static String getTag() {
		return tag;
	}

	public ImageCache() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				moveMarker(e.getX());
			}
		});
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/** Adds a marker; {@code visible}: whether it is drawn. */
	public void addMarker(ImageMarker marker, boolean visible) {
		marker.setVisible(visible);
		markers.add(marker);
		repaint();
	}

	public void addHandler(PointerHandler handler) {
		handlers.add(handler);
	}

	public void removeHandler(PointerHandler handler) {
		handlers.remove(handler);
	}

	/** Removes the markers. */
	public void clear() {
		markers.clear();
		repaint();
	}

	private double scale() {
		return image == null || image.getWidth() == 0 ? 1 : (double) getWidth() / image.getWidth();
	}

	void moveMarker(int x) {
		double imageX = x / scale();
		ImageMarker nearest = null;
		for (ImageMarker marker : markers) {
			if (nearest == null || Math.abs(marker.getPosition().x - imageX) < Math.abs(nearest.getPosition().x - imageX)) {
				nearest = marker;
			}
		}
		if (nearest != null) {
			nearest.setPosition(new Point2((float) imageX, nearest.getPosition().y));
			for (PointerHandler handler : handlers) {
				handler.markerMoved(nearest);
			}
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		double scale = scale();
		g.drawImage(image, 0, 0, getWidth(), (int) (image.getHeight() * scale), null);
		g.setColor(Color.RED);
		for (ImageMarker marker : markers) {
			if (marker.isVisible()) {
				int x = (int) (marker.getPosition().x * scale);
				g.drawLine(x, 0, x, getHeight());
			}
		}
	}
}

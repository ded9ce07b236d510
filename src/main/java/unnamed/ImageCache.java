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
 * An image view with a marker: it shows an image fitted to its size and a page's marker on it. A click moves the
 * marker there and tells the listener, with the view under {@code viewKey} and the position (image pixels) under
 * {@code positionKey}. It also shows the markers added to it: a click moves the one nearest across to the
 * clicked column, and the handlers learn of the marker moved.
 * <p>
 * The static {@link #getTag()} is a flow-guard value: the callers work normally while the tag is set.
 */
public class ImageCache extends JPanel {
	private static final long serialVersionUID = 1L;
	private static String tag = "";

	private final String viewKey;
	private final String positionKey;
	private MessageListener listener;
	private BufferedImage image;
	private ImageMarker marker;
	private boolean selected;
	private final List<ImageMarker> markers = new ArrayList<>();
	private final List<PointerHandler> handlers = new ArrayList<>();

	public static String getTag() {
		return tag;
	}

	/** @param listener hears of clicks; null until {@link #setEditor} */
	public ImageCache(MessageListener listener, String viewKey, String positionKey) {
		this.listener = listener;
		this.viewKey = viewKey;
		this.positionKey = positionKey;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Point2 position = toImage(e.getX(), e.getY());
				if (position == null) {
					return;
				}
				if (marker != null) {
					marker.setPosition(position);
					repaint();
				}
				moveMarker(position.x);
				if (ImageCache.this.listener != null) {
					PropertyMap properties = new PropertyMap();
					properties.put(viewKey, ImageCache.this);
					properties.put(positionKey, position);
					ImageCache.this.listener.onEvent(new EventData(properties));
				}
			}
		});
	}

	/** An image view on a background of the given colour. */
	public ImageCache(MessageListener listener, String viewKey, String positionKey, Color background) {
		this(listener, viewKey, positionKey);
		setBackground(background);
	}

	/** Makes the editor hear of clicks. */
	public void setEditor(PageEditor editor) {
		setListener(editor);
	}

	void setListener(MessageListener listener) {
		this.listener = listener;
	}

	/** Shows {@code image}; none for null. */
	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/** Same as {@link #showMarker}. */
	public void show(int index, ImageMarker marker, boolean selected) {
		showMarker(index, marker, selected);
	}

	/**
	 * Shows the marker on the image.
	 *
	 * @param index the marker's place among the view's markers (one is shown)
	 * @param selected whether it is drawn as selected
	 */
	public void showMarker(int index, ImageMarker marker, boolean selected) {
		this.marker = marker;
		this.selected = selected;
		repaint();
	}

	/** Adds a marker; {@code visible}: whether it is drawn. */
	public void addMarker(ImageMarker marker, boolean visible) {
		marker.setVisible(visible);
		markers.add(marker);
		repaint();
	}

	/** Adds a marker at {@code index} among the added ones. */
	public void addMarker(int index, ImageMarker marker, boolean visible) {
		marker.setVisible(visible);
		markers.add(index, marker);
		repaint();
	}

	public void addHandler(PointerHandler handler) {
		handlers.add(handler);
	}

	public void removeHandler(PointerHandler handler) {
		handlers.remove(handler);
	}

	/** Removes the added markers. */
	public void clear() {
		markers.clear();
		repaint();
	}

	private void moveMarker(float imageX) {
		ImageMarker nearest = null;
		for (ImageMarker candidate : markers) {
			if (nearest == null || Math.abs(candidate.getPosition().x - imageX) < Math.abs(nearest.getPosition().x - imageX)) {
				nearest = candidate;
			}
		}
		if (nearest != null) {
			nearest.setPosition(new Point2(imageX, nearest.getPosition().y));
			for (PointerHandler handler : handlers) {
				handler.markerMoved(nearest);
			}
			repaint();
		}
	}

	private double scale() {
		return image == null ? 0 : Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
	}

	/** The image pixel under the view point; null outside the image. */
	Point2 toImage(int x, int y) {
		double scale = scale();
		if (scale <= 0 || x >= image.getWidth() * scale || y >= image.getHeight() * scale) {
			return null;
		}
		return new Point2((float) (x / scale), (float) (y / scale));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		double scale = scale();
		if (scale <= 0) {
			return;
		}
		g.drawImage(image, 0, 0, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), null);
		if (marker != null && marker.getPosition() != null) {
			int x = (int) (marker.getPosition().x * scale);
			int y = (int) (marker.getPosition().y * scale);
			g.setColor(selected ? Color.RED : Color.ORANGE);
			g.drawLine(x - 8, y, x + 8, y);
			g.drawLine(x, y - 8, x, y + 8);
		}
		g.setColor(Color.RED);
		for (ImageMarker added : markers) {
			if (added.isVisible()) {
				int x = (int) (added.getPosition().x * scale);
				g.drawLine(x, 0, x, (int) (image.getHeight() * scale));
			}
		}
	}
}

package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;

import ranges.GeoPoint;
import ranges.Matrix;

/**
 * The map of a site: it shows a page of the document (its {@link Document#getPage() page}) around a centre at a zoom, with the site's
 * title and the points drawn on it. While it is locked or not enabled, the user can't move it.
 */
public class SiteView extends Document implements SiteComponent {
	private static final long serialVersionUID = 1L;
	private final App manager;
	private final MapMode mode;
	private Item owner;
	private Config2 config;
	private double zoom = 1;
	private double centerX;
	private double centerY;
	private boolean viewEnabled = true;
	private boolean viewLocked;
	private String title = "";
	private String subtitle = "";
	private boolean infoVisible;
	private GeoPoint marker;
	private float markerSize;

	/**
	 * @param manager the application
	 * @param mode    how the map is picked
	 * @param name    the name of the view
	 */
	public SiteView(App manager, MapMode mode, String name) {
		super(null);
		this.manager = manager;
		this.mode = mode;
		setName(name);
	}

	/** The figures of the screen that the map is drawn on. */
	public static class Metrics {
		/** The size of a pixel of the screen against a 96 dpi one. */
		public float getScaleFactor() {
			return Toolkit.getDefaultToolkit().getScreenResolution() / 96f;
		}
	}

	public Metrics getMetrics() {
		return new Metrics();
	}

	/** The view itself, which controls its centre and zoom. */
	public SiteView getController() {
		return this;
	}

	/** Centres the map on the origin at zoom 1. */
	public void reset() {
		zoom = 1;
		centerX = 0;
		centerY = 0;
		repaint();
	}

	/** The same as {@link #reset()}. */
	public void resetView() {
		reset();
	}

	/** Shows the page in the configuration's frame; a transform replaces the configuration's when given. */
	public void load(Page page, Config2 config, Matrix transform) {
		setPage(page);
		this.config = transform == null ? config : inverse -> transform;
		repaint();
	}

	/** Moves the centre to the point at the zoom; false (nothing moves) while the view is locked or not enabled. */
	public boolean centerOn(double x, double y, double zoom) {
		if (viewLocked || !viewEnabled) {
			return false;
		}
		centerX = x;
		centerY = y;
		this.zoom = zoom;
		repaint();
		return true;
	}

	/** Marks the point, in the configuration's frame, with a cross of {@code scale} pixels. */
	public void drawScaled(GeoPoint point, Config2 config, float scale, float need) {
		GeoPoint p = new GeoPoint(point);
		if (config != null && config.getTransform(false) != null) {
			config.getTransform(false).transform(p);
		}
		marker = p;
		markerSize = Math.max(scale, need);
		repaint();
	}

	@Override
	public void refresh() {
		super.refresh();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.DARK_GRAY);
		if (infoVisible) {
			g.drawString(title, 5, 15);
			g.drawString(subtitle, 5, 30);
		}
		if (marker != null) {
			int x = (int) Math.round(getWidth() / 2.0 + (marker.x - centerX) * zoom);
			int y = (int) Math.round(getHeight() / 2.0 - (marker.y - centerY) * zoom);
			int half = Math.round(markerSize / 2);
			g.drawLine(x - half, y, x + half, y);
			g.drawLine(x, y - half, x, y + half);
		}
	}

	public double getZoom() {
		return zoom;
	}

	public void setViewEnabled(boolean enabled) {
		viewEnabled = enabled;
	}

	public void setViewLocked(boolean locked) {
		viewLocked = locked;
	}

	public Item getOwner() {
		return owner;
	}

	public void setOwner(Item owner) {
		this.owner = owner;
	}

	public Page getDocument() {
		return getPage();
	}

	public void setDocument(Page document) {
		setPage(document);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setInfoVisible(boolean visible) {
		infoVisible = visible;
	}
}

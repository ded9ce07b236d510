package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

import drawing.HighlightMode;

/**
 * A map view: whether the map is shown, and the view's settings, selection and camera target. It draws each
 * catalog's items as their footprints seen from above, fitted to the panel, with the highlights of their layers
 * over them; its title bar is the map's header, and a status line under the map counts the items shown.
 */
public class MapPanel2 extends Item {
	private boolean active;

	private static volatile boolean mapEnabled = true;

	private String caption = "";
	private String hint = "";
	private boolean toolbarVisible = true;
	private boolean gridVisible = true;
	private boolean labelsVisible = true;
	private boolean shadows;
	private boolean axes = true;
	private boolean interactive;
	private boolean smooth = true;
	private boolean refreshFlag;
	private boolean visibleFlag;
	private Layer2 layer;
	private Catalog catalog;
	private Object target;
	private CameraMode cameraMode = CameraMode.FREE;
	private final java.util.EnumSet<ScanMode> modes = java.util.EnumSet.allOf(ScanMode.class);
	private Set<?> selection = Set.of();
	private final MapLayers layers = new MapLayers(this);
	private boolean editable = true;
	private boolean compact;
	private boolean embedded;
	private boolean legendVisible = true;
	private String prefix = "";
	private String groupName = "";
	private Database database;
	private final JLabel status = new JLabel();
	private final JComponent surface = new JComponent() {
		@Override
		protected void paintComponent(Graphics g) {
			paintMap((Graphics2D) g, getWidth(), getHeight());
		}
	};

	public MapPanel2() {
		add(surface, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
	}

	public static boolean isMapEnabled() {
		return mapEnabled;
	}

	public static void setMapEnabled(boolean enabled) {
		mapEnabled = enabled;
	}

	/** Whether the map view is switched on. */
	public boolean isActive() {
		return active;
	}

	public boolean isStateToggled() {
		return active;
	}

	/** Switches the map view on or off; with {@code refresh} it is drawn again. */
	public void setActive(boolean active, boolean refresh) {
		this.active = active;
		if (refresh) {
			repaint();
		}
	}

	/** The view that shows the map: the panel itself. */
	public MapPanel2 getView() {
		return this;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setTooltip(String text) {
		setToolTipText(text);
	}

	public void setToolbarVisible(boolean visible) {
		toolbarVisible = visible;
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
	}

	public void setLabelsVisible(boolean visible) {
		labelsVisible = visible;
	}

	public void setShadows(boolean shadows) {
		this.shadows = shadows;
	}

	public void setAxes(boolean axes) {
		this.axes = axes;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	public void setLayer(Layer2 layer) {
		this.layer = layer;
	}

	/** Offers the scan mode or not; with {@code refresh} the view is drawn again. */
	public void setModeEnabled(ScanMode mode, boolean enabled, boolean refresh) {
		if (enabled) {
			modes.add(mode);
		} else {
			modes.remove(mode);
		}
		if (refresh) {
			repaint();
		}
	}

	/** Shows the catalog's data. */
	public void attach(Catalog catalog) {
		this.catalog = catalog;
		repaint();
	}

	/** Whether the view is shown in its window. */
	public void setVisibleFlag(boolean visible) {
		visibleFlag = visible;
	}

	/** Selects the objects of the catalog; with {@code refresh} the view is drawn again. */
	public void setSelection(Set<?> selection, Catalog catalog, boolean refresh) {
		this.selection = selection;
		this.catalog = catalog;
		if (refresh) {
			repaint();
		}
	}

	/** What the camera looks at; null for none. */
	public Object getTarget() {
		return target;
	}

	/** Points the camera at the object in the mode; {@code animate} has no effect here. */
	public void setTarget(Object target, Object up, boolean animate, CameraMode mode) {
		this.target = target;
		this.cameraMode = mode;
		repaint();
	}

	/** Asks for the view to be drawn again. */
	public void setRefreshFlag(boolean refresh) {
		refreshFlag = refresh;
		if (refresh) {
			repaint();
		}
	}

	/** Switches the map view on or off and draws it again. */
	public void setActive(boolean active) {
		setActive(active, true);
	}

	public MapLayers getLayers() {
		return layers;
	}

	/** Shows these items, and only these, on the catalog's layer; with {@code refresh} the map is drawn again. */
	public void showItems(Set<DataItem> items, Catalog catalog, boolean refresh) {
		MapLayer layer = layers.getLayer(catalog);
		layer.getItems().clear();
		layer.getItems().addAll(items);
		status.setText(prefix + items.size());
		if (refresh) {
			refresh(true);
		}
	}

	/** Draws the map again; with {@code all} its header and status too. */
	public void refresh(boolean all) {
		if (all) {
			revalidate();
			repaint();
		} else {
			surface.repaint();
		}
	}

	/** The footprints of the items and highlights of all layers, fitted to the size given. */
	void paintMap(Graphics2D g, int width, int height) {
		Rectangle2D extent = null;
		for (MapLayer layer : layers.getLayers()) {
			for (DataItem item : layer.getItems()) {
				Feature3 footprint = Feature3.fromBounds(item.getFrameBounds(), catalog);
				if (footprint != null) {
					Rectangle2D box = footprint.getFootprint();
					extent = extent == null ? box : extent.createUnion(box);
				}
			}
		}
		if (extent == null || width <= 0 || height <= 0) {
			return;
		}
		double scale = Math.min(width / extent.getWidth(), height / extent.getHeight()) * 0.9;
		double left = (width - extent.getWidth() * scale) / 2 - extent.getX() * scale;
		double bottom = (height + extent.getHeight() * scale) / 2 + extent.getY() * scale;
		for (MapLayer layer : layers.getLayers()) {
			boolean isolate = layer.getHighlights().stream().anyMatch(h -> h.getMode() == HighlightMode.ISOLATE);
			g.setColor(isolate ? Color.LIGHT_GRAY : Color.DARK_GRAY);
			for (DataItem item : layer.getItems()) {
				Feature3 footprint = Feature3.fromBounds(item.getFrameBounds(), catalog);
				if (footprint != null) {
					draw(g, footprint, left, bottom, scale, false);
				}
			}
			for (MapHighlight highlight : layer.getHighlights()) {
				if (highlight.getFeature() != null) {
					g.setColor(highlight.getColor() == null ? Color.ORANGE : highlight.getColor());
					draw(g, highlight.getFeature(), left, bottom, scale, highlight.isFilled());
				}
			}
		}
	}

	private static void draw(Graphics2D g, Feature3 footprint, double left, double bottom, double scale, boolean fill) {
		Rectangle2D box = footprint.getFootprint();
		int x = (int) Math.round(left + box.getMinX() * scale);
		int y = (int) Math.round(bottom - box.getMaxY() * scale);
		int w = (int) Math.round(box.getWidth() * scale);
		int h = (int) Math.round(box.getHeight() * scale);
		if (fill) {
			g.fillRect(x, y, w, h);
		} else {
			g.drawRect(x, y, w, h);
		}
	}

	/** Shows the page database beside the items; null for none. */
	public void showDatabase(Database database) {
		this.database = database;
		refresh(true);
	}

	/** The header's text: the translation of the key. */
	public void setLabelKey(String key) {
		title.setText(Messages.get(key));
	}

	public void setHeaderVisible(boolean visible) {
		title.getParent().setVisible(visible);
	}

	public void setStatusVisible(boolean visible) {
		status.setVisible(visible);
	}

	public void setLegendVisible(boolean visible) {
		legendVisible = visible;
	}

	/** A compact map shows no border. */
	public void setCompact(boolean compact) {
		this.compact = compact;
		setBorder(compact ? null : javax.swing.BorderFactory.createEtchedBorder());
	}

	/** Whether the user may move the items on the map. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** The text in front of the status line's count. */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/** Whether the map is part of another window rather than a window of its own. */
	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}
}

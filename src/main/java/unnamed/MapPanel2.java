package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

import drawing.HighlightMode;

/**
 * A map of items: each catalog's items are drawn as their footprints seen from above, fitted to the panel, with
 * the highlights of their layers filled over them. Its title bar is the map's header; a status line under the
 * map counts the items shown.
 */
public class MapPanel2 extends Item {
	private boolean active;
	private final MapLayers layers = new MapLayers(this);
	private Catalog catalog;
	private Layer2 layerType = Layer2.ESON;
	private boolean interactive = true;
	private boolean editable = true;
	private boolean compact;
	private boolean embedded;
	private boolean legendVisible = true;
	private String prefix = "";
	private String groupName = "";
	private Database database;
	/** Whether each kind of scan can be chosen (enabled) and is offered (visible). */
	private final Map<ScanMode, boolean[]> modes = new EnumMap<>(ScanMode.class);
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

	private static volatile boolean mapEnabled = true;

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

	/** Switches the map view on or off and draws it again. */
	public void setActive(boolean active) {
		setActive(active, true);
	}

	/** The map itself, which draws the layers. */
	public MapPanel2 getMapView() {
		return this;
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

	/** The catalog whose items the map shows first. */
	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
		layers.getLayer(catalog);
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

	/** Whether the kind of scan can be chosen, and whether it is offered at all. */
	public void setModeEnabled(ScanMode mode, boolean enabled, boolean visible) {
		modes.put(mode, new boolean[] {enabled, visible});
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


	public void setLayerType(Layer2 layerType) {
		this.layerType = layerType;
	}


	/** Whether the map takes the mouse; a map that does not ignores it. */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
		surface.setEnabled(interactive);
	}

}

package unnamed;

import java.util.Set;

/**
 * A map view: whether the map is shown, and the view's settings, selection and camera target. It draws nothing of
 * its own (the renderer is not part of this code).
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
}

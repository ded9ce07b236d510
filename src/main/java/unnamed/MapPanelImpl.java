package unnamed;

import java.awt.Component;

/** The map view of a window: manual or automatic, and interactive or not. */
public class MapPanelImpl extends MapPanel2 implements MapListener {
	private static final long serialVersionUID = 1L;

	/**
	 * @param owner       the window that shows the view
	 * @param context     the windows' settings
	 * @param mode        how the view follows the data
	 * @param interactive whether the user moves the camera
	 * @param catalog     the catalog shown first, or null
	 */
	public MapPanelImpl(Component owner, AppConfig context, MapMode mode, boolean interactive, Catalog catalog) {
		setInteractive(interactive);
		if (catalog != null) {
			attach(catalog);
		}
	}

	/** Draws the view again when the data changes. */
	@Override
	public void onModelEvent(ModelEvent event) {
		if (!event.isSilent()) {
			repaint();
		}
	}
}

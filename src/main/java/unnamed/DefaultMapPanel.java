package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BoxLayout;

/**
 * The map panel of a window: the map of the catalogs' items, with the view's toolbar along its side. It draws
 * again when an item of the data tree changes.
 */
public class DefaultMapPanel extends MapPanel2 implements MapListener {
	/**
	 * @param withToolbar whether the view's toolbar ({@link ViewToolbar}) is shown beside the map
	 * @param catalog the catalog shown first; null for none
	 */
	public DefaultMapPanel(Window owner, App app, MapMode mode, boolean withToolbar, Catalog catalog) {
		if (withToolbar) {
			add(new ViewToolbar(BoxLayout.Y_AXIS, app, this), BorderLayout.WEST);
		}
		attach(catalog);
	}

	@Override
	public void onChange(ChangeEvent2 event) {
		refresh(true);
	}
}

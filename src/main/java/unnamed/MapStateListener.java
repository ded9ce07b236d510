package unnamed;

import java.awt.event.KeyEvent;

/** Keys of a map panel: Home fits the map to its window again while the map shows. */
public class MapStateListener implements KeyHandler {
	private final MapPanel2 map;

	public MapStateListener(MapPanel2 map) {
		this.map = map;
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		if (map.isShowing() && event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_HOME) {
			map.setFitToWindow(true);
			return true;
		}
		return false;
	}
}

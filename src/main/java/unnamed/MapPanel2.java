package unnamed;

/** Whether the map is shown. */
public class MapPanel2 extends Item {
	private boolean active;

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
}

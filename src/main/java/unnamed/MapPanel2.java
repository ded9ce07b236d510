package unnamed;

/** Whether the map is shown. */
public class MapPanel2 {
	private static volatile boolean mapEnabled = true;

	public static boolean isMapEnabled() {
		return mapEnabled;
	}

	public static void setMapEnabled(boolean enabled) {
		mapEnabled = enabled;
	}
}

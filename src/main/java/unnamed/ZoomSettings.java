package unnamed;

/** The zoom of the views: its speed and its lowest and highest levels. */
public class ZoomSettings {
	public static float speed = 1.0f;
	public static int minLevel = 0;
	public static int maxLevel = 20;
}

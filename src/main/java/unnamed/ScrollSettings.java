package unnamed;

/** How far the views scroll with one step of the mouse wheel. */
public class ScrollSettings {
	public static int speed = 3;
}

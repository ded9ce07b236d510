package unnamed;

/** How often the views refresh, in milliseconds. */
public class Timing {
	public static int interval = 40;
}

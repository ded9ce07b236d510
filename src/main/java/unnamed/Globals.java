package unnamed;

/** The limit and the scale that the tag tool window sets, 1 at the start. */
public class Globals {
	private static double limit = 1;
	private static double scale = 1;

	public static double getLimit() {
		return limit;
	}

	public static void setLimit(Double value) {
		limit = value;
	}

	public static double getScale() {
		return scale;
	}

	public static void setScale(Double value) {
		scale = value;
	}
}

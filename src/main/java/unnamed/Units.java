package unnamed;

import java.util.Locale;

import ranges.Point3;

/**
 * Writes coordinates as text that the readers split on blanks.
 */
public class Units {
	private Units() {
	}

	/** "x y z", each to three decimals. */
	public static String format(Point3 point) {
		return String.format(Locale.ROOT, "%.3f %.3f %.3f", point.x, point.y, point.z);
	}
}

package unnamed;

import java.util.Locale;

/** Texts of the values that the editor tables show: times (milliseconds) in their largest whole unit, and numbers. */
public class BooleanFormatter {
	private BooleanFormatter() {
	}

	/** The largest unit of which the time holds at least one; milliseconds for less than a second. */
	public static TimeUnit2 unitOf(long millis) {
		TimeUnit2[] units = TimeUnit2.values();
		for (int i = units.length - 1; i > 0; i--) {
			if (Math.abs(millis) >= TimeUnit2.convert(1, units[i])) {
				return units[i];
			}
		}
		return units[0];
	}

	/** The time in its largest whole unit, with the unit's symbol. */
	public static String format(long millis) {
		TimeUnit2 unit = unitOf(millis);
		return format(millis / TimeUnit2.convert(1, unit)) + " " + unit.getSymbol();
	}

	/** The number with at most 3 decimals. */
	public static String format(double value) {
		return String.format(Locale.ROOT, "%.3f", value).replaceAll("\\.?0+$", "");
	}
}

package unnamed;

import java.util.Locale;
import java.util.Map;

/**
 * Puts a number into a property sheet's values, formatted to the precision of the preferences.
 */
public class ValueWriter {
	public static void putFormatted(Option key, double value, Map<Option, String> map) {
		map.put(key, String.format(Locale.ROOT, "%." + Preferences.getInstance().precision + "f", value));
	}
}

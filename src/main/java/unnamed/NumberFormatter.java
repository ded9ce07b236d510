package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Locale number texts.
 */
public class NumberFormatter {

	/**
	 * {@code number} in {@code locale} with between {@code minDecimals} and
	 * {@code maxDecimals} digits after the decimal separator.
	 */
	public static String format(Number number, int maxDecimals, int minDecimals, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setMaximumFractionDigits(Math.max(0, maxDecimals));
		format.setMinimumFractionDigits(Math.max(0, Math.min(minDecimals, maxDecimals)));
		return format.format(number);
	}
}

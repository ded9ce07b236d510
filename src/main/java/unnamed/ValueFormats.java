package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Texts of property values.
 */
public class ValueFormats {

	/** The colour as {@code #RRGGBB}, or {@code #AARRGGBB} when not opaque. */
	public static String formatColor(Color color) {
		if (color.getAlpha() == 255) {
			return String.format("#%06X", color.getRGB() & 0xFFFFFF);
		}
		return String.format("#%08X", color.getRGB());
	}

	/** Whether {@code number} is of an integer type. */
	public static boolean isWhole(Number number) {
		return number instanceof Integer || number instanceof Long || number instanceof Short
				|| number instanceof Byte || number instanceof BigInteger || number instanceof AtomicInteger
				|| number instanceof AtomicLong;
	}
}

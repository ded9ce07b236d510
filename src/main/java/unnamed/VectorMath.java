package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Vector and number helpers.
 */
public class VectorMath {

	/** Decimals kept by {@link #round(double)}: below them single-precision noise begins. */
	private static final int DECIMALS = 6;

	/** {@code value} rounded to {@value #DECIMALS} decimals, without a negative zero. */
	public static double round(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		double rounded = BigDecimal.valueOf(value).setScale(DECIMALS, RoundingMode.HALF_UP).doubleValue();
		return rounded == 0.0 ? 0.0 : rounded;
	}

	/** The vector a new value starts from: zero. */
	public static ranges.Vector3 defaultVector() {
		return new ranges.Vector3();
	}

	/** The vector from {@code from} to {@code to}. */
	public static ranges.Vector3 difference(ranges.GeoPoint from, ranges.GeoPoint to) {
		ranges.Vector3 v = new ranges.Vector3();
		v.sub(to, from);
		return v;
	}
}

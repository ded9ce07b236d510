package unnamed;

/**
 * A unit of time. Times are held in milliseconds.
 */
public enum TimeUnit2 implements UnitType {
	MILLISECONDS(0.001, "ms"), SECONDS(1.0, "s"), MINUTES(60.0, "min"), HOURS(3600.0, "h"), DAY(86400.0, "d");

	private final double factor;
	private final String symbol;

	TimeUnit2(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public Quantity.Type getType() {
		return Quantity.Type.TIME;
	}

	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** {@code value} in {@code unit} as milliseconds. */
	public static double convert(double value, TimeUnit2 unit) {
		return value * unit.factor * 1000.0;
	}
}

package unnamed;

/**
 * A unit of time.
 */
public enum TimeUnit2 implements UnitType {
	SECONDS(1.0, "s");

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
}

package unnamed;

/**
 * A unit of angle.
 */
public enum AngleUnit implements UnitType {
	RADIAN(1.0, "rad");

	private final double factor;
	private final String symbol;

	AngleUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public Quantity.Type getType() {
		return Quantity.Type.ANGLE;
	}

	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** The unit that angles are edited in. */
	public static AngleUnit getDefault() {
		return RADIAN;
	}
}

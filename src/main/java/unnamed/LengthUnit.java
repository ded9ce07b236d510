package unnamed;

import java.math.BigDecimal;

/**
 * A unit of length.
 */
public enum LengthUnit implements UnitType {
	METRE(1.0, "m"),
	DECIMETER(0.1, "dm"),
	CENTIMETER(0.01, "cm"),
	INCH(0.0254, "in");

	private final double factor;
	private final String symbol;

	LengthUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public Quantity.Type getType() {
		return Quantity.Type.LENGTH;
	}

	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** The size of this unit in {@code base} units, as plain decimal text. */
	public String formatRelative(LengthUnit base) {
		return BigDecimal.valueOf(factor / base.factor).stripTrailingZeros().toPlainString();
	}

	/**
	 * The length in {@code text}: a number, optionally followed by a unit symbol that
	 * converts it to metres; null when it is no length.
	 */
	public static Double parse(String text) {
		String value = text == null ? "" : text.trim();
		double factor = 1.0;
		for (LengthUnit unit : values()) {
			if (value.endsWith(unit.symbol) && (unit.symbol.length() > 1 || !value.endsWith("dm") && !value.endsWith("cm"))) {
				factor = unit.factor;
				value = value.substring(0, value.length() - unit.symbol.length()).trim();
				break;
			}
		}
		try {
			return Double.parseDouble(value) * factor;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The unit that lengths are edited in. */
	public static LengthUnit getDefault() {
		return METRE;
	}
}

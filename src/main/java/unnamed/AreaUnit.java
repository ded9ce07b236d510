/*
 * Units of area, each with a factor and printed symbol; square metres, with factor 1.0, is the
 * only one.
 */
package unnamed;

/**
 * A unit of area.
 */
public enum AreaUnit implements UnitType {
	METRE2(1.0, "m²");

	private final double factor;
	private final String symbol;

	AreaUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public Quantity.Type getType() {
		// Every constant reports the surface type, whatever its factor.
		return Quantity.Type.SURFACE;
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

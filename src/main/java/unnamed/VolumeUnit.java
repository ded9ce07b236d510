/*
 * Fixes one volume unit, the cubic metre, with its factor and symbol, and reports it as a volume
 * through the UnitType methods.
 */
package unnamed;

/**
 * A unit of volume.
 */
public enum VolumeUnit implements UnitType {
	METRE3(1.0, "m³");

	private final double factor;
	private final String symbol;

	VolumeUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public Quantity.Type getType() {
		return Quantity.Type.VOLUME;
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

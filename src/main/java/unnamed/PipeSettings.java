package unnamed;

/** The unit settings of a parameter: a length in the chosen length unit, or a plain number. */
public enum PipeSettings {
	PIPE_DIAM(LengthUnit.METRE), SCALAR_GENERIC(null);

	private UnitType unitType;

	PipeSettings(UnitType unitType) {
		this.unitType = unitType;
	}

	/** The unit that values are given in; null for a plain number. */
	public UnitType getUnitType() {
		return unitType;
	}

	/** Gives values in the unit from now on. */
	public void setUnit(UnitType unit, boolean notify) {
		this.unitType = unit;
	}
}

package unnamed;

/**
 * A unit of measure.
 */
public interface UnitType {

	/** What the unit measures. */
	Quantity.Type getType();

	/** The size of this unit in the base unit of its type. */
	double getFactor();

	/** The unit's symbol. */
	String getSymbol();

	String name();
}

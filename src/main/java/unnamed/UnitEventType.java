package unnamed;

/**
 * The unit settings whose change observers of {@link LocaleBus} hear of.
 */
public enum UnitEventType {
	LENGTH, ANGLE;

	public int getCode() {
		return ordinal();
	}
}

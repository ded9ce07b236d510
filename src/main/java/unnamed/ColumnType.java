package unnamed;

/**
 * What a value column or editor holds.
 */
public enum ColumnType {
	LENGTH, ANGLE
}

package unnamed;

/**
 * Which direction of a marker panel a value sets: the three-dimensional one.
 */
public enum Direction2 {
	DIR3
}

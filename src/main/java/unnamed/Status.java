package unnamed;

/**
 * Where a map sheet's image stands: not yet placed, a raw file of the project, or published by it.
 */
public enum Status {
	INCOMPLETE, RAW, PUBLISHED
}

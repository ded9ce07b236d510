package unnamed;

/**
 * Where a map sheet's image stands: not yet placed, a raw file of the project, or published by it.
 */
public enum Status {
	INCOMPLETE, RAW, PUBLISHED,
	/** Outcomes of a console run's checks: ready, stopped by the user, or missing what it needs. */
	OK, ABORTED, INVALID
}

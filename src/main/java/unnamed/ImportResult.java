package unnamed;

/**
 * How adding something to a project went.
 */
public enum ImportResult {
	SUCCESS,
	/** Nothing was added: it was there already. */
	SKIP,
	FAIL
}

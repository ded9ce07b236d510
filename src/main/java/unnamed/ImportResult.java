package unnamed;

/** How an import ended. */
public enum ImportResult {
	SUCCESS, FAILED
}

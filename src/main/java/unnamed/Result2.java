package unnamed;

/**
 * How an interaction ended.
 */
public enum Result2 {
	SUCCESS, FAILED
}

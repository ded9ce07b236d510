package unnamed;

/**
 * The mark that starts the comment (header) lines of the text exports.
 */
public enum Prefix {
	INSTANCE;

	private final char value = '#';

	public char value() {
		return value;
	}
}

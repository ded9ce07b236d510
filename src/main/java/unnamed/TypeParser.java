package unnamed;

/** Reads a type code from its text. */
public final class TypeParser {
	private TypeParser() {
	}

	/** The number that {@code text} holds; -1 when it holds none. */
	public static int parse(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}

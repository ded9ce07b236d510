package unnamed;

/**
 * A link value (a path or address given as text) and the type it stands for.
 */
public class Browser {

	private final String value;
	private final Class<?> type;

	public Browser(String value, Class<?> type) {
		this.value = value;
		this.type = type;
	}

	/** The link as it was given. */
	@Override
	public String toString() {
		return value;
	}
}

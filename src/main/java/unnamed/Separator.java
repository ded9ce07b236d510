package unnamed;

/**
 * The field separator of the table exports (';', as tables for the French locale
 * use, whose decimal separator is the comma).
 */
public enum Separator {
	INSTANCE;

	private final char value = ';';

	public char value() {
		return value;
	}

	/** The texts of {@code fields}, separated by this separator. */
	public String format(Object... fields) {
		StringBuilder text = new StringBuilder();
		for (int index = 0; index < fields.length; index++) {
			if (index > 0) {
				text.append(value);
			}
			text.append(fields[index] == null ? "" : fields[index]);
		}
		return text.toString();
	}
}

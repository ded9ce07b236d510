package unnamed;

/**
 * Holds a flow flag (an obfuscator guard): the setter replaces it.
 */
public class CsvFile {

	// Unset while the flow is normal.
	private static String flag = null;

	// Set while the flow is normal.
	private static String text = "";

	public static String getText() {
		return text;
	}

	public static void flag(String value) {
		flag = value;
	}
}

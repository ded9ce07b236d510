package unnamed;

/** The labels of the settings panels, in the current language. */
public class Labels {
	private Labels() {
	}

	/** The label under {@code key}; the key itself when there is no translation. */
	public static String get(String key) {
		return Translator.translate(key);
	}
}

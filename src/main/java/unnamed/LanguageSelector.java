package unnamed;

import java.util.Locale;
import java.util.TreeSet;

import javax.swing.JComboBox;

/**
 * A choice of user-interface language, by language code. As the start's choice without a user, it takes the
 * language asked for when the program has its texts, else English.
 */
public class LanguageSelector extends JComboBox<String> {
	private static final long serialVersionUID = 1L;
	public static final String DEFAULT_LANGUAGE = "en";

	public LanguageSelector() {
		TreeSet<String> languages = new TreeSet<>();
		for (Locale locale : Locale.getAvailableLocales()) {
			if (!locale.getLanguage().isEmpty() && isSupported(locale.getLanguage())) {
				languages.add(locale.getLanguage());
			}
		}
		for (String language : languages) {
			addItem(language);
		}
	}

	public String getSelectedLanguage() {
		return (String) getSelectedItem();
	}

	/** Selects {@code code}; adds it first when it is not in the list. */
	public void setSelectedLanguage(String code) {
		if (((javax.swing.DefaultComboBoxModel<String>) getModel()).getIndexOf(code) < 0) {
			addItem(code);
		}
		setSelectedItem(code);
	}

	/** Whether the program has texts in {@code language}: English, or a translation bundle of {@link Translator}. */
	public static boolean isSupported(String language) {
		return DEFAULT_LANGUAGE.equals(language)
				|| Translator.class.getResource(Translator.class.getSimpleName() + "_" + language + ".properties") != null;
	}

	/** Selects {@code requested} when the program has its texts, else English. */
	public void setLanguage(String requested) {
		setSelectedLanguage(isSupported(requested) ? requested : DEFAULT_LANGUAGE);
	}

	public String getLanguage() {
		return getSelectedLanguage();
	}
}

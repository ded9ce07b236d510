package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Chooses the user-interface language: the one asked for when the program has its texts, else English. */
public class LanguageSelector {
	public static final String DEFAULT_LANGUAGE = "en";

	private String language = DEFAULT_LANGUAGE;

	/** Whether the program has texts in {@code language}: English, or a translation bundle of {@link Translator}. */
	public static boolean isSupported(String language) {
		return DEFAULT_LANGUAGE.equals(language)
				|| Translator.class.getResource(Translator.class.getSimpleName() + "_" + language + ".properties") != null;
	}

	/** The languages the program has texts in. */
	public static List<String> supportedLanguages() {
		List<String> languages = new ArrayList<>();
		for (String language : Locale.getISOLanguages()) {
			if (isSupported(language)) {
				languages.add(language);
			}
		}
		return languages;
	}

	public void setLanguage(String requested) {
		language = isSupported(requested) ? requested : DEFAULT_LANGUAGE;
	}

	public String getLanguage() {
		return language;
	}
}

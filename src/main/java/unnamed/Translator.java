package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks texts up by key in the resource bundle of the chosen locale; a key without a text comes back as it is.
 */
public class Translator {
	/** Base name of the bundle: unnamed/Translator[_xx].properties on the class path, if there is one. */
	private static final String BUNDLE_NAME = Translator.class.getName();

	private static Locale locale = Locale.getDefault();
	private static ResourceBundle bundle;
	private static boolean loaded;

	private Translator() {
	}

	/** Loads the texts of the default locale. */
	public static void init() {
		setLocale(Locale.getDefault());
	}

	/** Switches to the texts of {@code newLocale}. */
	public static synchronized void setLocale(Locale newLocale) {
		locale = newLocale != null ? newLocale : Locale.getDefault();
		try {
			bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
		} catch (MissingResourceException e) {
			bundle = null;
		}
		loaded = true;
	}

	public static synchronized Locale getLocale() {
		return locale;
	}

	/** The text for {@code key} in the current locale, or {@code key} itself when there is none. */
	public static String translate(String key) {
		ResourceBundle texts;
		synchronized (Translator.class) {
			if (!loaded) {
				setLocale(locale);
			}
			texts = bundle;
		}
		if (key == null || texts == null || !texts.containsKey(key)) {
			return key;
		}
		return texts.getString(key);
	}
}

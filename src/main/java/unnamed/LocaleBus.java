package unnamed;

import java.util.Locale;

/** Switches the locale that texts and number formats of the whole program follow. */
public final class LocaleBus {

	private LocaleBus() {
	}

	public static void setLocale(Locale locale) {
		Locale.setDefault(Locale.Category.DISPLAY, locale);
	}

	public static void setFormatLocale(Locale locale) {
		Locale.setDefault(Locale.Category.FORMAT, locale);
	}
}

package unnamed;

import java.util.Locale;

/** Gives the settings dialog the new user-interface language. */
class LocaleChangeListener {
	final ConfigDialog owner;

	LocaleChangeListener(ConfigDialog configDialog) {
		this.owner = configDialog;
	}

	void localeChanged(Locale locale) {
		owner.setLocale(locale);
	}
}

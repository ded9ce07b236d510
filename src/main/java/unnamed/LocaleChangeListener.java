package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/** Gives the settings dialog the new user-interface language. */
class LocaleChangeListener implements Consumer<Locale> {
	final ConfigDialog owner;

	LocaleChangeListener(ConfigDialog configDialog) {
		this.owner = configDialog;
	}

	@Override
	public void accept(Locale locale) {
		owner.setLocale(locale);
	}
}

package unnamed;

import java.util.Locale;
import java.util.TreeSet;

import javax.swing.JComboBox;

/** A choice of user-interface language, by language code. */
public class LanguageSelector extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	public LanguageSelector() {
		TreeSet<String> languages = new TreeSet<>();
		for (Locale locale : Locale.getAvailableLocales()) {
			if (!locale.getLanguage().isEmpty()) {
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
}

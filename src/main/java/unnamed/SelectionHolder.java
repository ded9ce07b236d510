package unnamed;

/** The colour-or-gray choice that the preferences' map tab started with; null when none was made. */
class SelectionHolder {
	final PreferencesDialog owner;
	Boolean value;

	SelectionHolder(PreferencesDialog preferencesDialog) {
		this.owner = preferencesDialog;
	}
}

package unnamed;

/** The pages of the application's settings: each opens the preferences dialog on its tab. */
public class SettingsPages {
	private final App2 app;

	public SettingsPages(App2 app) {
		this.app = app;
	}

	public Entry getPage(int index) {
		return new Entry(index);
	}

	/** One page of the settings. */
	public class Entry {
		private final int index;

		Entry(int index) {
			this.index = index;
		}

		/** Shows the preferences dialog on this page's tab. */
		public void open() {
			PreferencesDialog dialog = new PreferencesDialog(app.getFrame(), app.getContext());
			dialog.selectTab(index);
			dialog.setVisible(true);
		}
	}
}

package unnamed;

/** Loads the project's settings into the settings card. */
public class SettingsController implements CardController {
	private final SettingsView view;

	public SettingsController(SettingsView view, AppContext2 context) {
		this.view = view;
	}

	@Override
	public void refresh() {
		view.reload();
	}
}

package unnamed;

/** Loads the project into the debug card. */
public class DebugController implements CardController {
	private final DebugPanel panel;

	public DebugController(DebugPanel panel, AppContext2 context) {
		this.panel = panel;
	}

	@Override
	public void refresh() {
		panel.showProject();
	}
}

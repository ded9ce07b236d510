package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Refreshes the items and the colour mode when the preferences' map tab gets the focus. */
class MapFocusListener extends FocusAdapter {
	final PreferencesDialog owner;
	private final Runnable refresh;
	private final Runnable resetMode;

	MapFocusListener(PreferencesDialog preferencesDialog, Runnable refresh, Runnable resetMode) {
		this.owner = preferencesDialog;
		this.refresh = refresh;
		this.resetMode = resetMode;
	}

	@Override
	public void focusGained(FocusEvent e) {
		refresh.run();
		resetMode.run();
	}
}

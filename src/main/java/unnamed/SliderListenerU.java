package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Writes the preferences' layout values to the active page when a slider moves. */
class SliderListenerU implements ChangeListener {
	final PreferencesDialog owner;

	SliderListenerU(PreferencesDialog preferencesDialog) {
		this.owner = preferencesDialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.applySettings();
	}
}

package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the preferences' maximum entries to the model when it moves. */
class SliderListenerI implements ChangeListener {
	final PreferencesDialog owner;

	SliderListenerI(PreferencesDialog preferencesDialog) {
		this.owner = preferencesDialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.applyFourthScale(owner.maxEntriesSlider.getValue(), false);
	}
}

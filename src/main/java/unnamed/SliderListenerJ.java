package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the preferences' maximum bytes to the model when it moves. */
class SliderListenerJ implements ChangeListener {
	final PreferencesDialog owner;

	SliderListenerJ(PreferencesDialog preferencesDialog) {
		this.owner = preferencesDialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.applyFourthScale(owner.maxBytesSlider.getValue(), true);
	}
}

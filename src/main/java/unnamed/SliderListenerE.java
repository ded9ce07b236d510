package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the preferences' first view slider (hundredths) to the model when it moves. */
class SliderListenerE implements ChangeListener {
	final PreferencesDialog owner;

	SliderListenerE(PreferencesDialog preferencesDialog) {
		this.owner = preferencesDialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.applySecondScale(owner.sliderE.getValue() / 100.0, false);
	}
}

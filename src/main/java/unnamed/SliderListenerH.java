package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the preferences' second view slider (hundredths) to the model when it moves. */
class SliderListenerH implements ChangeListener {
	final PreferencesDialog owner;

	SliderListenerH(PreferencesDialog preferencesDialog) {
		this.owner = preferencesDialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.applyThirdScale(owner.sliderH.getValue() / 100.0, false);
	}
}

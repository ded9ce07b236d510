package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Updates the feature dialog's sample info when its count slider moves. */
class SliderChangeListener implements ChangeListener {
	final ModeDialog owner;

	SliderChangeListener(ModeDialog modeDialog) {
		this.owner = modeDialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.updateSampleInfo();
	}
}

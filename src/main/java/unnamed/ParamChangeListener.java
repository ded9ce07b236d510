package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Moves or turns a transform dialog's item by its slider of one adjustable value: the distance of the slider from
 * its middle is the move along that axis, or the turn in degrees.
 */
class ParamChangeListener implements ChangeListener {
	private final TransformDialog dialog;
	private final int middle;
	private final ComponentValue parameter;

	ParamChangeListener(TransformDialog dialog, int middle, ComponentValue parameter) {
		this.dialog = dialog;
		this.middle = middle;
		this.parameter = parameter;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		int change = ((JSlider) event.getSource()).getValue() - middle;
		ItemParameters parameters = dialog.sceneNode.getParameters();
		if (parameter == parameters.x)
			dialog.offset.x = change;
		else if (parameter == parameters.y)
			dialog.offset.y = change;
		else if (parameter == parameters.z)
			dialog.offset.z = change;
		else
			dialog.baseValue = Math.toRadians(change);
		dialog.applyTransform(true, true);
	}
}

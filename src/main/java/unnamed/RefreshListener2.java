/*
 * Forwards every Swing change event to its panel's refreshLabel, ignoring the event's contents.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener2 implements ChangeListener {
	final TransformPanel owner;

	RefreshListener2(TransformPanel panel) {
		owner = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.refreshLabel();
	}
}

/*
 * Toggles the extended panel's place in the window's range group with the clicked button's state,
 * then repacks the window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the extended panel while the extended check is on. */
class ExtendedCheckListener implements ActionListener {
	private final Settings6 window;

	ExtendedCheckListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event's source must be an AbstractButton, or this cast throws.
		if (((javax.swing.AbstractButton) e.getSource()).isSelected()) {
			window.rangeGroup.add(window.extendedPanel);
		} else {
			window.rangeGroup.remove(window.extendedPanel);
		}
		// Packing resizes the window to fit the group's changed content.
		window.pack();
	}
}

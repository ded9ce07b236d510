/*
 * Recomputes the frame's space display whenever the source component fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RedrawListener implements ActionListener {
	final CopyFrame frame;
	RedrawListener(CopyFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.updateSpaceInfo();
	}
}

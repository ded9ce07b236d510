/*
 * Recomputes the frame's space display whenever the source component fires an action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	final CopyFrame frame;
	RefreshListener(CopyFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.updateSpaceInfo();
	}
}

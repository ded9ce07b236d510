package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ranges.Vector3;

/**
 * The reset button of a {@link ManipulatorPanel}: cancels its interaction and points its direction back along z.
 */
class ClickListener implements ActionListener {
	private final ManipulatorPanel owner;
	private final String command;

	ClickListener(ManipulatorPanel owner, String command) {
		this.owner = owner;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.resetInteraction(true);
		owner.setDirection(Direction2.DIR3, new Vector3(0, 0, 1), true);
	}
}

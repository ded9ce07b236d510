/*
 * A Swing action bound at construction to one frame, which each trigger closes.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Closes a frame (hides and disposes of it). */
public class CloseAction extends AbstractAction {
	private final JFrame frame;

	public CloseAction(JFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.setVisible(false);
		// Hiding alone keeps the frame's native window resources; dispose releases them.
		frame.dispose();
	}
}

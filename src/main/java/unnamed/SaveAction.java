/*
 * On each action, asks the frame for its active object and hands that to the frame's focusObject.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Points the window's views at the selected bone. */
class SaveAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final Settings5 frame;

	SaveAction(Settings5 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.focusObject(frame.getActiveObject());
	}
}

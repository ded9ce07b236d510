package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the window's bones that the user picks to spreadsheet files. */
class ClearAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final Settings5 frame;

	ClearAction(Settings5 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.exportObjects();
	}
}

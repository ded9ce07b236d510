package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Applies the properties of all the window's bones and runs them on the host. */
class ReloadAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final Settings5 frame;

	ReloadAction(Settings5 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.startScan(OpenAction.allBones());
	}
}

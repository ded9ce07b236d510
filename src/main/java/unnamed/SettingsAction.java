package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Reads the window's chains of bones again from the catalog's store and shows the selection anew. */
class SettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final Settings5 frame;
	private final Cursor2 cursor;

	SettingsAction(Settings5 frame, String name, Cursor2 cursor) {
		super(name);
		this.frame = frame;
		this.cursor = cursor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (BoneChain chain : ValidationUtils.bones) {
			chain.bind(cursor);
		}
		frame.refreshViews();
	}
}

package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the main window above the others while its toggle is selected. */
class AlwaysOnTopAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;
	private final MainWindow2 window;
	private final Settings5 frame;

	AlwaysOnTopAction(MainWindow2 owner, String name, MainWindow2 window) {
		super(name);
		this.owner = owner;
		this.window = window;
		this.frame = null;
	}

	/** Keeps the inspection window above the others while its toggle is selected. */
	AlwaysOnTopAction(Settings5 frame, String name) {
		super(name);
		this.owner = null;
		this.window = null;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (frame != null) {
			frame.setAlwaysOnTop(frame.alwaysOnTopButton.isSelected());
			return;
		}
		window.setAlwaysOnTop(owner.alwaysOnTopToggle.isSelected());
	}
}

package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the main window above the others while its toggle is selected. */
class AlwaysOnTopAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;
	private final MainWindow2 window;

	AlwaysOnTopAction(MainWindow2 owner, String name, MainWindow2 window) {
		super(name);
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.setAlwaysOnTop(owner.alwaysOnTopToggle.isSelected());
	}
}

package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The tool window's always-on-top toggle: the window stays on top while the button is selected. */
public class ModeToggleAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final transient MainFrame owner;

	public ModeToggleAction(MainFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MainFrame.alwaysOnTop = owner.modeButton.isSelected();
		owner.frame.setAlwaysOnTop(MainFrame.alwaysOnTop);
	}
}

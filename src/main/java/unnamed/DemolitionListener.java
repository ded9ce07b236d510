package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import modes.EditMode;

/** The demolition toggle of the file tool: the mode is on while the button is selected. */
public class DemolitionListener implements ActionListener {
	private final FileDockable owner;

	public DemolitionListener(FileDockable owner, String command) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EditMode.DEMOLITION.setActive(((AbstractButton) e.getSource()).isSelected());
	}
}

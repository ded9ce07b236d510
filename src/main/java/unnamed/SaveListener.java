package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Save button of the file tool: saves the project into a file the user picks, then shows the project. */
public class SaveListener implements ActionListener {
	private final FileDockable owner;

	public SaveListener(FileDockable owner, String command) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.saveFile();
		owner.refreshView();
	}
}

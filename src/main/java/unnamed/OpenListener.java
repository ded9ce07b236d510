package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Open button of the file tool: opens project files, then shows the project. */
public class OpenListener implements ActionListener {
	private final FileDockable owner;

	public OpenListener(FileDockable owner, String command) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.openFiles();
		owner.refreshView();
	}
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.AppConfig;

/** The New button of the file tool: starts a new, empty project and shows it. */
public class NewListener implements ActionListener {
	private final FileDockable owner;

	public NewListener(FileDockable owner, String command) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppConfig.newProject();
		owner.refreshView();
	}
}

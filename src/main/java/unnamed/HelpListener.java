package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** The Help button of the file tool: tells what the tool holds, under its title. */
public class HelpListener implements ActionListener {
	private final FileDockable owner;

	public HelpListener(FileDockable owner, String command) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(owner.getContentPanel(), owner.getTitleText(), owner.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
	}
}

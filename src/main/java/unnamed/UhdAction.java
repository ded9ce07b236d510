package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** A toggle of the item browser's toolbar: whether its map shows the items under the selected one. */
public class UhdAction extends AbstractAction {
	private final MainFrame3 frame;

	public UhdAction(MainFrame3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.setChildVisible(event.getSource() instanceof AbstractButton button ? button.isSelected() : !frame.getChildVisible());
		frame.refreshMap(true);
	}
}

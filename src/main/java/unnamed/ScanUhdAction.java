package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** A toggle of the item browser's toolbar: whether its map shows the item that holds the selected one. */
public class ScanUhdAction extends AbstractAction {
	private final MainFrame3 frame;

	public ScanUhdAction(MainFrame3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.setOtherVisible(event.getSource() instanceof AbstractButton button ? button.isSelected() : !frame.getOtherVisible());
		frame.refreshMap(true);
	}
}

package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** A toggle of the item browser's toolbar: whether its map shows the selected item. */
public class ScanAction extends AbstractAction {
	private final MainFrame3 frame;

	public ScanAction(MainFrame3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.setSelectedVisible(event.getSource() instanceof AbstractButton button ? button.isSelected() : !frame.getSelectedVisible());
		frame.refreshMap(true);
	}
}

package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The middle panel of a sequence editor: the parts the flags ask for, in their order: the options (1), the item
 * table (2) and the row that makes new items (4).
 */
class ToolBar extends JPanel {
	private static final long serialVersionUID = 1L;
	final CameraSequencePanel owner;

	ToolBar(CameraSequencePanel owner, byte parts) {
		this.owner = owner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		if ((parts & 1) != 0) {
			JPanel options = new JPanel();
			add(options);
			owner.buildOptions(options);
		}
		if ((parts & 2) != 0) {
			owner.buildTable(this, new JPanel());
		}
		if ((parts & 4) != 0) {
			owner.buildKeyframeRow(this, null);
		}
	}
}

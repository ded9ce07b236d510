package unnamed;

import javax.swing.JPanel;

/** The advanced part of an item editor (duration, position, shape, group links), shown while its check box is on. */
class AdvancedPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final ItemEditPanel owner;

	AdvancedPanel(ItemEditPanel owner) {
		this.owner = owner;
	}
}

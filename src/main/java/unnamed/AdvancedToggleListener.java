package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows the advanced part of an item editor while its check box is on, and hides it when it is off. */
class AdvancedToggleListener implements ActionListener {
	final ItemEditPanel owner;

	AdvancedToggleListener(ItemEditPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			owner.add(owner.buttonPanel);
		} else {
			owner.remove(owner.buttonPanel);
		}
		owner.revalidate();
		owner.repaint();
	}
}

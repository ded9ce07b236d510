package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Fills the second page combo with the pages of the scene chosen in the name combo. */
class NameComboListener implements ActionListener {
	private final Settings6 window;

	NameComboListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window.secondPageCombo == null) {
			return;
		}
		window.secondPageCombo.removeAllItems();
		window.secondPagesByName.clear();
		SceneNode node = window.getSchedules().get(window.nameCombo.getSelectedItem());
		DataItem data = node == null ? null : CurrencyUtil.findData(node.getItem());
		if (data != null) {
			for (Shape shape : data.getShapes()) {
				window.secondPageCombo.addItem(shape.getName());
				window.secondPagesByName.put(shape.getName(), shape);
			}
		}
	}
}

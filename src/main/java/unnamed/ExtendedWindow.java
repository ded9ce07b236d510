package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

/** Extended view of a scene node opened from its locks window: the node's pages. */
class ExtendedWindow extends BookingWindow {
	ExtendedWindow(Settings6 parent, String title, AppContext2 context, SceneNode schedule) {
		super(title, context, schedule);
		setLocationRelativeTo(parent);
	}

	@Override
	protected void buildRangeControls() {
		rangeGroup.setLayout(new BoxLayout(rangeGroup, BoxLayout.Y_AXIS));
		DataItem data = CurrencyUtil.findData(schedule.getItem());
		if (data != null) {
			for (Shape shape : data.getShapes()) {
				rangeGroup.add(new JLabel(shape.getName()));
			}
		}
	}

	@Override
	protected void addActionButtons() {
		addCloseButton();
	}
}

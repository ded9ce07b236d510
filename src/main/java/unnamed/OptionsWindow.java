package unnamed;

import javax.swing.JCheckBox;

/** Options of a scene node opened from its locks window: one check box per option class. */
class OptionsWindow extends BookingWindow {
	private final boolean[] options;

	OptionsWindow(Settings6 parent, String title, AppContext2 context, SceneNode schedule, boolean classB, boolean classC,
			boolean classD, boolean classE, boolean classF, boolean microtouch) {
		super(title, context, schedule);
		options = new boolean[] { classB, classC, classD, classE, classF, microtouch };
		setLocationRelativeTo(parent);
	}

	@Override
	protected void buildRangeControls() {
		for (boolean option : options) {
			rangeGroup.add(new JCheckBox("", option));
		}
	}

	@Override
	protected void addActionButtons() {
		addCloseButton();
	}
}

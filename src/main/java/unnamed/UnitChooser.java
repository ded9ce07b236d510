package unnamed;

import javax.swing.JComboBox;

/** The unit of a {@link ValueSlider}'s value, shown beside it. */
class UnitChooser extends JComboBox<UnitType> {
	private static final long serialVersionUID = 1L;

	UnitChooser(UnitType unit) {
		super(new UnitType[] { unit });
	}

	UnitType getUnit() {
		return (UnitType) getSelectedItem();
	}
}

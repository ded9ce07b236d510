package unnamed;

import java.awt.Component;

/**
 * Edits a quantity with a {@link ValueSlider}.
 */
public class QuantityEditor {
	private final ValueSlider slider;

	public QuantityEditor(ValueSlider slider) {
		this.slider = slider;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Quantity getQuantity() {
		return new Quantity(slider.getUnit(), slider.getValue());
	}

	public ValueSlider getSlider() {
		return slider;
	}

	/** The component that shows the editor: its slider. */
	public Component getView() {
		return slider;
	}
}

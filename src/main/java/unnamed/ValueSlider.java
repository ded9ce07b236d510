package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * A value in a unit, set by a slider in tenths from 0.1 to 100 or typed into its field.
 */
public class ValueSlider extends JPanel {
	private static final long serialVersionUID = 1L;
	private final UnitType unit;
	private final JSlider slider = new JSlider(1, 1000);
	private final JTextField field = new JTextField(5);

	public ValueSlider(UnitType unit, double value) {
		super(new BorderLayout());
		this.unit = unit;
		slider.setValue((int) Math.round(value * 10));
		field.setText(String.valueOf(getValue()));
		slider.addChangeListener(e -> field.setText(String.valueOf(getValue())));
		field.addActionListener(e -> {
			try {
				slider.setValue((int) Math.round(Double.parseDouble(field.getText().trim()) * 10));
			} catch (NumberFormatException ex) {
				field.setText(String.valueOf(getValue()));
			}
		});
		add(slider, BorderLayout.CENTER);
		add(field, BorderLayout.EAST);
	}

	public UnitType getUnit() {
		return unit;
	}

	public double getValue() {
		return slider.getValue() / 10.0;
	}

	public void addChangeListener(ChangeListener listener) {
		slider.addChangeListener(listener);
	}
}

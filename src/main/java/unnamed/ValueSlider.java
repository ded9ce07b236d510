package unnamed;

import java.awt.BorderLayout;
import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A value in a unit, set by a slider in tenths from 0.1 to 100, or in its spinner (typed, or stepped by a tenth).
 */
public class ValueSlider extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JSlider slider = new JSlider(1, 1000);
	final UnitChooser unitChooser;
	/** Whether the slider is showing its value in the spinner (a value that the spinner's user didn't give). */
	boolean adjusting;
	private final ValueSpinnerModel model = new ValueSpinnerModel(this);

	public ValueSlider(UnitType unit, double value) {
		super(new BorderLayout());
		unitChooser = new UnitChooser(unit);
		slider.setValue((int) Math.round(value * 10));
		JSpinner spinner = new JSpinner(model);
		// the spinner's values are quantities in the unit
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setFormatterFactory(new DefaultFormatterFactory(new DefaultFormatter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object stringToValue(String text) throws ParseException {
				try {
					return new Quantity<>(getUnit(), Double.parseDouble(text.trim()));
				} catch (NumberFormatException e) {
					throw new ParseException(text, 0);
				}
			}
		}));
		showValue();
		slider.addChangeListener(e -> showValue());
		model.addChangeListener(e -> {
			if (!adjusting) {
				slider.setValue((int) Math.round(model.getValue().doubleValue() * 10));
			}
		});
		JPanel valuePanel = new JPanel(new BorderLayout());
		valuePanel.add(spinner, BorderLayout.CENTER);
		valuePanel.add(unitChooser, BorderLayout.EAST);
		add(slider, BorderLayout.CENTER);
		add(valuePanel, BorderLayout.EAST);
	}

	private void showValue() {
		adjusting = true;
		model.setValue(new Quantity<>(getUnit(), getValue()));
		adjusting = false;
	}

	public UnitType getUnit() {
		return unitChooser.getUnit();
	}

	public double getValue() {
		return slider.getValue() / 10.0;
	}

	/** What one step of the spinner adds: a tenth, the slider's step. */
	public double getStep() {
		return 0.1;
	}

	public void addChangeListener(ChangeListener listener) {
		slider.addChangeListener(listener);
	}
}

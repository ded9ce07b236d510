package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ValueSliderTest {
	private static <T> T find(Container parent, Class<T> type) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void theSpinnerStepsAndTakesTypedValuesInTheUnitAndKeepsWhatTheUserGave() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int[] changes = new int[1];
			ValueSlider slider = (ValueSlider) Bindings.create(ColumnType.LENGTH, LengthUnit.METRE, 2.5f, "step",
					e -> changes[0]++).getSlider();
			JSpinner spinner = find(slider, JSpinner.class);
			ValueSpinnerModel model = (ValueSpinnerModel) spinner.getModel();

			spinner.setValue(spinner.getNextValue());
			assertEquals(2.6, slider.getValue(), 1e-9);
			assertSame(LengthUnit.METRE, model.getValue().getUnit());
			assertEquals(2.6, model.getStoredValue().doubleValue(), 1e-9);
			assertEquals(1, changes[0], "the slider's listeners hear of the spinner's step");

			JFormattedTextField text = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
			text.setText("7.5");
			try {
				text.commitEdit();
			} catch (java.text.ParseException e) {
				throw new AssertionError(e);
			}
			assertEquals(7.5, slider.getValue(), 1e-9);

			find(slider, JSlider.class).setValue(40);
			assertEquals(4.0, model.getValue().doubleValue(), 1e-9);
			assertEquals(7.5, model.getStoredValue().doubleValue(), 1e-9, "a slider move is not the user's value");
		});
	}
}

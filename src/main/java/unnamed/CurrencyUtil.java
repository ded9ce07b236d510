package unnamed;

import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ranges.Matrix4;

/** Amount formatting and item data look-up. */
public class CurrencyUtil {
	public static String format(double amount) {
		return NumberFormat.getCurrencyInstance().format(amount);
	}

	public static DataItem findData(SceneItem item) {
		return item == null ? null : item.getData();
	}

	/** Adds the inputs of an adjustable value (the {@code row}th) to the panel: its check box, then its minimum, maximum and step. */
	static ValueField createField(JPanel panel, String label, int row, String min, String max, String step,
			boolean enabled, boolean visible) {
		ValueField field = new ValueField(label);
		field.enabled.setSelected(enabled);
		field.min.setText(min);
		field.max.setText(max);
		field.step.setText(step);
		for (JComponent part : new JComponent[] { field.enabled, field.min, field.max, field.step }) {
			part.setVisible(visible);
			panel.add(part);
		}
		return field;
	}

	/** Shows the value in the field. */
	static void show(ComponentValue value, ValueField field) {
		field.enabled.setSelected(value.enabled);
		field.min.setText(BooleanFormatter.format(value.min));
		field.max.setText(BooleanFormatter.format(value.max));
		field.step.setText(BooleanFormatter.format(value.step));
	}

	/** Takes the field's entries into the value. */
	static void read(ValueField field, ComponentValue value) {
		value.enabled = field.enabled.isSelected();
		value.min = Double.parseDouble(field.min.getText());
		value.max = Double.parseDouble(field.max.getText());
		value.step = Double.parseDouble(field.step.getText());
	}

	/**
	 * Adds a titled x, y, z input group to the panel, for the transform's translation, and counts its rows on
	 * {@code row}. With offset labels the labels are left for the caller to fill.
	 */
	static EntryDialog createInputs(JPanel panel, String title, String labelPrefix, Matrix4 transform,
			AtomicInteger row, boolean offsetLabels) {
		EntryDialog inputs = new EntryDialog(transform);
		panel.add(new JLabel(title));
		JLabel[] labels = { inputs.xLabel, inputs.yLabel, inputs.zLabel };
		JTextField[] fields = { inputs.xField, inputs.yField, inputs.zField };
		for (int i = 0; i < 3; i++) {
			if (!offsetLabels) {
				labels[i].setText(labelPrefix);
			}
			panel.add(labels[i]);
			panel.add(fields[i]);
			row.incrementAndGet();
		}
		return inputs;
	}
}

package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ranges.Matrix4;

/**
 * Input group of a booking window: x, y and z fields, each with its label, filled from a transform's translation.
 * A linked group follows this one: a change of one of this group's values moves the linked group's value as much.
 */
class EntryDialog {
	final JLabel xLabel = new JLabel();
	final JLabel yLabel = new JLabel();
	final JLabel zLabel = new JLabel();
	final JTextField xField = new JTextField(8);
	final JTextField yField = new JTextField(8);
	final JTextField zField = new JTextField(8);
	private final Matrix4 transform;
	private EntryDialog linked;

	EntryDialog(Matrix4 transform) {
		this.transform = transform;
		follow(xField, () -> linked.xField);
		follow(yField, () -> linked.yField);
		follow(zField, () -> linked.zField);
	}

	/** Fills the fields from the transform's translation; empties them when there is none. */
	void reset() {
		xField.setText(transform == null ? "" : BooleanFormatter.format(transform.m03));
		yField.setText(transform == null ? "" : BooleanFormatter.format(transform.m13));
		zField.setText(transform == null ? "" : BooleanFormatter.format(transform.m23));
	}

	void setEditable(boolean editable) {
		xField.setEditable(editable);
		yField.setEditable(editable);
		zField.setEditable(editable);
	}

	void setEnabled(boolean enabled) {
		xField.setEnabled(enabled);
		yField.setEnabled(enabled);
		zField.setEnabled(enabled);
	}

	/** Makes the other group follow the changes of this one. */
	void link(EntryDialog other) {
		linked = other;
	}

	private void follow(JTextField field, java.util.function.Supplier<JTextField> target) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			private Double last = parse(field.getText());

			@Override
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				changed();
			}

			private void changed() {
				Double now = parse(field.getText());
				if (now == null) {
					return;
				}
				Double other = linked == null ? null : parse(target.get().getText());
				if (last != null && other != null) {
					target.get().setText(BooleanFormatter.format(other + now - last));
				}
				last = now;
			}
		});
	}

	private static Double parse(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

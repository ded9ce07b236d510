/*
 * Builds the property's control as a panel that holds a text field showing the property's value
 * and then, where a button factory is given, its buttons; the field's spec decides whether the
 * field appears, its component class and whether it can be edited.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/** An item of a property panel that shows its property in a text field, with buttons beside it where it has them. */
public class FieldItem extends PropertyItem {
	final TextSpec field;
	final ButtonFactory buttons;

	public FieldItem(Messages text, PropertyId id, ControlKind control, Target target, LayoutBuilder layout,
			TextSpec field, ButtonFactory buttons) {
		super(text, id, target, layout);
		this.field = field;
		this.buttons = buttons;
	}

	public FieldItem(Messages text, PropertyId id, Target target, TextSpec field, LayoutBuilder layout) {
		// Gives the item no control kind and no buttons, so its panel holds the field only.
		this(text, id, null, target, layout, field, null);
	}

	@Override
	JComponent createControl() {
		JPanel panel = new JPanel();
		if (field.state != ActionState.HIDDEN && field.type != null) {
			JTextComponent text;
			try {
				// A component class without an accessible no-argument constructor fails here,
				// rethrown as an IllegalStateException that names the class.
				text = field.type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(field.type.getName(), e);
			}
			Object value = getValue();
			// A null value shows an empty field rather than the text "null".
			text.setText(value != null ? String.valueOf(value) : "");
			text.setToolTipText(field.toolTip.toString());
			// ENABLED gives an editable field, DISABLED a disabled one, and any other shown state
			// an enabled but read-only one.
			text.setEditable(field.state == ActionState.ENABLED);
			text.setEnabled(field.state != ActionState.DISABLED);
			panel.add(text);
		}
		if (buttons != null) {
			panel.add(buttons.getComponent());
		}
		return panel;
	}
}

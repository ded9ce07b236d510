package unnamed;

import javax.swing.JComponent;

/** An item of a property panel that offers a button or check box. */
public class ActionItem extends PropertyItem {
	final ButtonFactory buttons;

	public ActionItem(Messages text, Option key, Target target, ButtonFactory buttons, LayoutBuilder layout) {
		super(text, key, target, layout);
		this.buttons = buttons;
	}

	@Override
	JComponent createControl() {
		return buttons.getComponent();
	}
}

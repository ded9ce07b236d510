package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** An item of a property panel: a label and the value of its key on the target. */
public class PropertyItem implements Node {
	final Messages text;
	final Option key;
	final Target target;
	final LayoutBuilder layout;
	final Handler handler;

	public PropertyItem(Messages text, Option key, Target target, LayoutBuilder layout) {
		this(text, key, target, null, layout);
	}

	public PropertyItem(Messages text, Target target, Handler handler, LayoutBuilder layout) {
		this(text, null, target, handler, layout);
	}

	private PropertyItem(Messages text, Option key, Target target, Handler handler, LayoutBuilder layout) {
		this.text = text != null ? text : Messages.EMPTY;
		this.key = key;
		this.target = target;
		this.handler = handler;
		this.layout = layout;
	}

	/** The value of this item's key on its target; null without a key. */
	Object getValue() {
		return key == null || target == null ? null : target.resolve(key);
	}

	@Override
	public void appendLines(List<String> lines, int depth) {
		Object value = getValue();
		lines.add("  ".repeat(depth) + text + (key != null ? " [" + key.name() + "]" : "")
				+ (value != null ? ": " + value : ""));
	}

	@Override
	public JComponent createComponent() {
		JPanel panel = layout != null ? new JPanel(layout.build()) : new JPanel();
		panel.add(new JLabel(text.toString()));
		JComponent control = createControl();
		if (control != null) {
			panel.add(control);
		}
		return panel;
	}

	/** The control beside the label: the value as text. */
	JComponent createControl() {
		Object value = getValue();
		return value != null ? new JLabel(String.valueOf(value)) : null;
	}
}
